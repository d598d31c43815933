// Stand-in for Create: the renderer base of smart block entities.
package com.simibubi.create.foundation.blockEntity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public class SmartBlockEntityRenderer<T extends SmartBlockEntity> extends SafeBlockEntityRenderer<T> {

    public SmartBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    /** The behaviours' own overlays (filter items, link frequencies) are not drawn by the stand-in. */
    @Override
    protected void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light,
            int overlay) {
    }
}
