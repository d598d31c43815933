// Stand-in for Minecraft: the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * In this stub every field declared as Block, including the anonymous REDSTONE_BLOCK subclass, is
 * picked up by the reflective registration below, so a field of any narrower declared type would
 * go unregistered.
 */
public final class Blocks {

    public static final Block AIR = new AirBlock(BlockBehaviour.Properties.of().noCollission());
    public static final Block BLUE_STAINED_GLASS = new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion());
    public static final Block RED_STAINED_GLASS = new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion());
    /**
     * A plain Block here, without the slowing and sticking behaviour of the game's HoneyBlock.
     */
    public static final Block HONEY_BLOCK = new Block(BlockBehaviour.Properties.of().noOcclusion());
    public static final Block CHEST = new ChestBlock(BlockBehaviour.Properties.of().strength(2.5F));
    /**
     * A plain Block here, without the slab type and waterlogged states of the game's SlabBlock.
     */
    public static final Block OAK_SLAB = new Block(BlockBehaviour.Properties.of().strength(2.0F, 3.0F));
    /** Gives full power to every side, like the game's block of redstone. */
    public static final Block REDSTONE_BLOCK = new Block(BlockBehaviour.Properties.of().strength(5.0F, 6.0F)) {
        @Override
        protected boolean isSignalSource(BlockState state) {
            return true;
        }

        @Override
        protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
            return 15;
        }
    };

    /** Each block is registered under "minecraft:" and its field name, as the game's own blocks are. */
    static {
        for (java.lang.reflect.Field field : Blocks.class.getFields()) {
            if (field.getType() == Block.class) {
                try {
                    Registry.register(BuiltInRegistries.BLOCK,
                            ResourceLocation.withDefaultNamespace(field.getName().toLowerCase(java.util.Locale.ROOT)),
                            (Block) field.get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private Blocks() {
    }
}
