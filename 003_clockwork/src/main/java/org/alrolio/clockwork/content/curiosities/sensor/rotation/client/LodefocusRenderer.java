/*
 * Draws the compass held by a Lodefocus block entity as a dropped-style item hovering above the
 * block, turned a quarter-turn about the vertical axis and shrunk to three quarters size.
 */
package org.alrolio.clockwork.content.curiosities.sensor.rotation.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.alrolio.clockwork.content.curiosities.sensor.rotation.LodefocusBlockEntity;

public class LodefocusRenderer extends SmartBlockEntityRenderer<LodefocusBlockEntity> {
    private static final float ITEM_HEIGHT = 1f;
    private static final float ITEM_SCALE = 0.75f;
    private static final float Y_ROTATION_DEGREES = 90f;

    public LodefocusRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(LodefocusBlockEntity be, float partialTicks, PoseStack ms,
                              MultiBufferSource buffer, int light, int overlay) {
        ItemStack compass = be.getCompass();
        // The level is later passed to renderStatic, so nothing is drawn without it or without a
        // compass.
        if (compass.isEmpty() || be.getLevel() == null) {
            return;
        }

        // Pushing and later popping keeps this translate, rotate and scale from reaching other
        // renders that share the pose stack.
        ms.pushPose();
        // Translating first puts the pivot at the top-face centre, (0.5, 1, 0.5), so the rotation
        // and scaling that follow happen about that point.
        ms.translate(0.5f, ITEM_HEIGHT, 0.5f);
        ms.mulPose(new Quaternionf().rotateY((float) Math.toRadians(Y_ROTATION_DEGREES)));
        ms.scale(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);

        Minecraft.getInstance().getItemRenderer().renderStatic(
                compass,
                ItemDisplayContext.GROUND,
                light,
                overlay,
                ms,
                buffer,
                be.getLevel(),
                0
        );

        ms.popPose();
    }
}
