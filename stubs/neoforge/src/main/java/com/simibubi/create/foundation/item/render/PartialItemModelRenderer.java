// Stand-in for Create: draws the models of one item into the buffers through the current pose.
package com.simibubi.create.foundation.item.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;

public class PartialItemModelRenderer {

    private final PoseStack ms;
    private final MultiBufferSource buffer;
    private final int overlay;

    public PartialItemModelRenderer(PoseStack ms, MultiBufferSource buffer, int overlay) {
        this.ms = ms;
        this.buffer = buffer;
        this.overlay = overlay;
    }

    /** In the cutout layer, which keeps transparent texels out. */
    public void render(BakedModel model, int light) {
        render(model, RenderType.cutout(), light);
    }

    public void renderSolid(BakedModel model, int light) {
        render(model, RenderType.solid(), light);
    }

    private void render(BakedModel model, RenderType type, int light) {
        PoseStack.Pose pose = ms.last();
        model.renderInto(pose.pose(), pose.normal(), buffer.getBuffer(type), 0xFFFFFFFF, light, overlay);
    }
}
