package org.alrolio.clockwork.content.contraptions.sugar_rocket.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.createmod.catnip.theme.Color;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.contraptions.sugar_rocket.SugarRocketBlockEntity;

/**
 * Renderer for the Sugar Rocket's block model.
 *
 * While the rocket is burning, the model is drawn on the cutout layer and tinted from white
 * towards black as the burn progresses; otherwise it is drawn untinted on the solid layer.
 */
public class SugarRocketRenderer extends SmartBlockEntityRenderer<SugarRocketBlockEntity> {

    /**
     * Rendering setup is delegated unchanged to the Create base renderer.
     */
    public SugarRocketRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(final SugarRocketBlockEntity be, final float partialTicks,
                              final PoseStack ms, final MultiBufferSource buffer, final int light, final int overlay) {
        super.renderSafe(be, partialTicks, ms, buffer, light, overlay);

        final BlockState state = be.getBlockState();
        // If burning, draw on CUTOUT with a burn tint; otherwise on SOLID.
        final SuperByteBuffer model = CachedBuffers.block(state).reset();
        if (be.isBurning()) {
            final float progress = be.getBurnProgress(partialTicks);
            // Progress 0 gives white and 1 gives black, and 0.5 lands on mid grey.
            final int tint = Color.mixColors(0xFFFFFF, 0x000000, progress);
            model.light(light)
                    .color(tint)
                    .renderInto(ms, buffer.getBuffer(RenderType.cutout()));
        } else {
            model.light(light)
                    .renderInto(ms, buffer.getBuffer(RenderType.solid()));
        }
    }

}
