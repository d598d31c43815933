// Stand-in for Minecraft: the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {

    public static final Block AIR = new AirBlock(BlockBehaviour.Properties.of().noCollission());

    private Blocks() {
    }
}
