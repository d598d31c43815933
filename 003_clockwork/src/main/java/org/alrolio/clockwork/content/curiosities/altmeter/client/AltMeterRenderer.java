/*
 * Draws an altmeter block entity by first running the base smart renderer and then overlaying the
 * redstone partial model. The overlay is tinted by the block entity's signal strength, moving from
 * dim grey toward white as the signal rises.
 */
package org.alrolio.clockwork.content.curiosities.altmeter.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.theme.Color;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import org.alrolio.clockwork.content.curiosities.altmeter.AltMeterBlockEntity;
import org.alrolio.clockwork.content.curiosities.altmeter.AltMeterPartials;

public class AltMeterRenderer extends SmartBlockEntityRenderer<AltMeterBlockEntity> {

    /**
     * Tint used at signal 0; COLOR_ON is the tint used at full signal.
     */
    private static final int COLOR_OFF = 0x555555;
    private static final int COLOR_ON = 0xFFFFFF;
    /**
     * Divisor that turns signal strength into the mix fraction, and being a float it avoids
     * integer division; signal 6 gives 0.4, putting the tint 40% of the way from grey to white.
     */
    private static final float MAX_SIGNAL = 15;

    public AltMeterRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(
            final AltMeterBlockEntity be,
            final float partialTicks,
            final PoseStack ms,
            final MultiBufferSource buffer,
            final int light,
            final int overlay) {
        // The base renderer draws first, and the redstone overlay is drawn into the cutout buffer
        // after it.
        super.renderSafe(be, partialTicks, ms, buffer, light, overlay);
        CachedBuffers.partial(AltMeterPartials.REDSTONE, be.getBlockState())
                .light(light)
                .overlay(overlay)
                .color(Color.mixColors(COLOR_OFF, COLOR_ON, be.getSignalStrength() / MAX_SIGNAL))
                .renderInto(ms, buffer.getBuffer(RenderType.cutout()));
    }
}
