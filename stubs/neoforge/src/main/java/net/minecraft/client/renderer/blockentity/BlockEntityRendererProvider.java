// Stand-in for Minecraft: the factory a block entity renderer is registered as.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {

    BlockEntityRenderer<T> create(Context context);

    /** What a renderer is built with; the stand-in has no dispatchers or model sets to hand in. */
    class Context {
    }
}
