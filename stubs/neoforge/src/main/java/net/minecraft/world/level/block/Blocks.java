// Stand-in for Minecraft: the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {

    public static final Block AIR = new AirBlock(BlockBehaviour.Properties.of().noCollission());
    public static final Block BLUE_STAINED_GLASS = new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion());
    public static final Block RED_STAINED_GLASS = new Block(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion());
    public static final Block HONEY_BLOCK = new Block(BlockBehaviour.Properties.of().noOcclusion());
    public static final Block OAK_SLAB = new Block(BlockBehaviour.Properties.of().strength(2.0F, 3.0F));

    private Blocks() {
    }
}
