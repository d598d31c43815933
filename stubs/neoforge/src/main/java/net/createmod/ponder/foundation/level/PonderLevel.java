// Stand-in for Ponder: the world a scene shows. Where the game loads the scene's schematic, the stand-in
// builds a plain grid in code: a floor of plate blocks under the scene's base plate.
package net.createmod.ponder.foundation.level;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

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
}
