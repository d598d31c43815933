/*
 * Draws a command seat's shafts: one half shaft facing down turns with the block entity's kinetic
 * rotation, while four half shafts, one for each horizontal side, are drawn without rotation. All
 * five are drawn into one solid vertex buffer using the block's light and overlay values.
 */
package org.alrolio.clockwork.content.kinetics.sequenced_seat.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;

import org.alrolio.clockwork.content.kinetics.sequenced_seat.CommandSeatBlockEntity;

public class CommandSeatRenderer extends SmartBlockEntityRenderer<CommandSeatBlockEntity> {
    public CommandSeatRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(final CommandSeatBlockEntity be, final float partialTicks, final PoseStack ms, final MultiBufferSource buffer, final int light, final int overlay) {
        super.renderSafe(be, partialTicks, ms, buffer, light, overlay);

        final VertexConsumer vb = buffer.getBuffer(RenderType.solid());
        final SuperByteBuffer input = CachedBuffers.partialFacing(AllPartialModels.SHAFT_HALF, be.getBlockState(), Direction.DOWN).overlay(overlay);
        // renderRotatingBuffer spins the buffer by the block entity's speed and the current time,
        // and takes the light as an argument instead of reading it from the buffer.
        KineticBlockEntityRenderer.renderRotatingBuffer(be, input, ms, vb, light);

        for (final Direction direction : Direction.Plane.HORIZONTAL) {
            renderStaticShaft(be, direction, ms, vb, light, overlay);
        }
    }

    private static void renderStaticShaft(final CommandSeatBlockEntity be, final Direction direction, final PoseStack ms, final VertexConsumer vb, final int light, final int overlay) {
        // No rotation is applied, so these shafts stay still, and the light has to be set on the
        // buffer itself because no helper supplies it.
        CachedBuffers.partialFacing(AllPartialModels.SHAFT_HALF, be.getBlockState(), direction).light(light).overlay(overlay).renderInto(ms, vb);
    }
}
