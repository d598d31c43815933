// Stand-in for Ponder: the world a scene shows: the blocks of the scene's schematic, where the mod ships
// one, over a floor of plate blocks that the stand-in builds in code under the scene's base plate.
package net.createmod.ponder.foundation.level;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class PonderLevel extends Level {

    /** The block of the plain floor. */
    public static final Block PLATE = new Block(BlockBehaviour.Properties.of());

    private final Set<BlockPos> positions = new LinkedHashSet<>();
    private final Map<BlockPos, BlockState> original = new HashMap<>();

    public PonderLevel() {
        super(Level.OVERWORLD, true, new RecipeManager());
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        positions.add(pos.immutable());
        return super.setBlock(pos, state, flags);
    }

    /** Lays the floor at height 0 across the plate, replacing the floor of an earlier plate. */
    public void buildPlate(int xOffset, int zOffset, int size) {
        for (BlockPos pos : Set.copyOf(positions)) {
            if (pos.getY() == 0 && getBlockState(pos).getBlock() == PLATE)
                setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_CLIENTS);
        }
        for (int x = xOffset; x < xOffset + size; x++)
            for (int z = zOffset; z < zOffset + size; z++)
                if (getBlockState(new BlockPos(x, 0, z)).isAir())
                    setBlock(new BlockPos(x, 0, z), PLATE.defaultBlockState(), UPDATE_CLIENTS);
    }

    /** Remembers the world as it is, for {@link #restore}. */
    public void snapshot() {
        original.clear();
        for (BlockPos pos : positions)
            original.put(pos, getBlockState(pos));
    }

    /** Puts back the block that stood at pos when the snapshot was taken. */
    public void restore(BlockPos pos) {
        setBlock(pos, original.getOrDefault(pos, Blocks.AIR.defaultBlockState()), UPDATE_CLIENTS);
    }

    /**
     * Places the blocks of {@code assets/<namespace>/ponder/<path>.nbt}, a gzipped structure (palette of
     * block names and properties, blocks by position, palette index and block entity data); a scene
     * without a file shows only what its storyboard places.
     */
    public void loadSchematic(ResourceLocation schematic) {
        String file = "/assets/" + schematic.getNamespace() + "/ponder/" + schematic.getPath() + ".nbt";
        try (InputStream stream = PonderLevel.class.getResourceAsStream(file)) {
            if (stream == null)
                return;
            CompoundTag structure = NbtIo.readCompressed(stream);
            ListTag palette = structure.getList("palette", Tag.TAG_COMPOUND);
            for (Tag entry : structure.getList("blocks", Tag.TAG_COMPOUND)) {
                CompoundTag block = (CompoundTag) entry;
                ListTag pos = block.getList("pos", Tag.TAG_INT);
                BlockPos at = new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2));
                setBlock(at, readState(palette.getCompound(block.getInt("state"))), UPDATE_CLIENTS);
                BlockEntity blockEntity = getBlockEntity(at);
                if (blockEntity != null && block.contains("nbt"))
                    blockEntity.loadWithComponents(block.getCompound("nbt"), null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read schematic " + file, e);
        }
    }

    private static BlockState readState(CompoundTag entry) {
        BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(entry.getString("Name"))).defaultBlockState();
        CompoundTag properties = entry.getCompound("Properties");
        for (String name : properties.getAllKeys())
            state = withValue(state, state.getBlock().getStateDefinition().getProperty(name), properties.getString(name));
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(parsed -> state.setValue(property, parsed)).orElse(state);
    }
}
