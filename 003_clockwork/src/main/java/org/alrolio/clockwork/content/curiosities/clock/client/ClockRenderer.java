/*
 * Renders a clock block entity's three hands each frame. Each hand's partial model is turned to
 * match the block's horizontal facing and then spun about the dial pivot by the angle the block
 * entity reports for the current partial tick. The facing angle and one cutout-mipped vertex
 * consumer are computed once per call and shared by all three hands.
 */
package org.alrolio.clockwork.content.curiosities.clock.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.alrolio.clockwork.content.curiosities.clock.ClockBlockEntity;

public class ClockRenderer extends SmartBlockEntityRenderer<ClockBlockEntity> {

    /**
     * Pivot the hands spin about, in block units: centred on x and y, and 14 pixels along z in the
     * model's unrotated frame.
     */
    private static final double PIVOT_X = 8 / 16d;
    private static final double PIVOT_Y = 8 / 16d;
    private static final double PIVOT_Z = 14 / 16d;

    public ClockRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(
            final ClockBlockEntity be,
            final float partialTicks,
            final PoseStack ms,
            final MultiBufferSource buffer,
            final int light,
            final int overlay) {
        final BlockState state = be.getBlockState();
        final Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        // The opposite of the facing is used, and the angle is converted from degrees to radians
        // for the rotation calls in renderHand.
        final float facingAngle = AngleHelper.rad(AngleHelper.horizontalAngle(facing.getOpposite()));
        final VertexConsumer vb = buffer.getBuffer(RenderType.cutoutMipped());

        renderHand(ClockPartialModels.HOUR_HAND, state, facingAngle, be.getHourHandAngle(partialTicks), ms, vb, light);
        renderHand(ClockPartialModels.MINUTE_HAND, state, facingAngle, be.getMinuteHandAngle(partialTicks), ms, vb, light);
        renderHand(ClockPartialModels.SECOND_HAND, state, facingAngle, be.getSecondHandAngle(partialTicks), ms, vb, light);
    }

    private static void renderHand(
            final PartialModel model,
            final BlockState state,
            final float facingAngle,
            final float angle,
            final PoseStack ms,
            final VertexConsumer vb,
            final int light) {
        // reset clears transforms left on the cached buffer by an earlier render, so rotations
        // from past frames don't stack onto this one.
        final SuperByteBuffer hand = CachedBuffers.partial(model, state).reset();
        // The facing turn comes first in the chain, so the pivot and the spin about the SOUTH axis
        // below are in the model's own frame, and the spun hand is then turned as a whole to the
        // block's facing.
        hand.rotateCentered(facingAngle, Direction.UP);
        // Translating to the pivot, rotating, then translating back makes the hand spin about the
        // dial centre rather than the model origin.
        hand.translate(PIVOT_X, PIVOT_Y, PIVOT_Z);
        hand.rotate(angle, Direction.SOUTH);
        hand.translate(-PIVOT_X, -PIVOT_Y, -PIVOT_Z);
        hand.light(light);
        hand.renderInto(ms, vb);
    }
}
