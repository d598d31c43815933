/*
 * Draws the gas nozzle's dial and axis partials each frame, after the base smart renderer, into
 * the solid render layer with the block's light. The dial is yawed from the facing's clockwise
 * neighbour and then flipped by a fixed half turn about the north axis, around a point lowered by
 * DIAL_Y_OFFSET. The axis is turned toward the facing about the block centre. Neither partial
 * reads anything from the block entity beyond its block state.
 */
package org.alrolio.clockwork.content.logistics.gas.nozzle.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.gas.nozzle.GasNozzleBlock;
import org.alrolio.clockwork.content.logistics.gas.nozzle.GasNozzleBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.nozzle.GasNozzlePartials;

/** Renders the gas nozzle's dial and axis partials, oriented by the block's facing. */
public class GasNozzleRenderer extends SmartBlockEntityRenderer<GasNozzleBlockEntity> {

    /**
     * A fixed half turn, so the dial angle never depends on any value from the block entity.
     */
    private static final float NEEDLE_DEGREES = 180.0f;
    private static final float DIAL_Y_OFFSET = -0.1F;

    public GasNozzleRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(final GasNozzleBlockEntity be, final float partialTicks, final PoseStack ms,
                              final MultiBufferSource buffer, final int light, final int overlay) {
        super.renderSafe(be, partialTicks, ms, buffer, light, overlay);

        final BlockState state = be.getBlockState();
        final Direction facing = state.getValue(GasNozzleBlock.FACING);
        final VertexConsumer vb = buffer.getBuffer(RenderType.solid());

        renderDial(state, facing, ms, vb, light);
        renderAxis(state, facing, ms, vb, light);
    }

    /** Turns {@link GasNozzlePartials#DIAL} towards the facing and rotates it by {@link #NEEDLE_DEGREES} about north. */
    private static void renderDial(final BlockState state, final Direction facing,
                                   final PoseStack ms, final VertexConsumer vb, final int light) {
        // The yaw is taken from the clockwise neighbour's Y rotation, negated and shifted by a
        // quarter turn, then converted to radians for rotateCentered.
        final float towards = (float) Math.toRadians(-facing.getClockWise().toYRot() - 90.0f);
        final SuperByteBuffer dial = CachedBuffers.partial(GasNozzlePartials.DIAL, state);

        // Shifting by DIAL_Y_OFFSET before the north rotation and shifting back afterwards moves
        // the half turn's pivot 0.1 below the block centre, instead of the plain centre that
        // rotateCentered uses.
        dial
            .rotateCentered(towards, Direction.UP)
            .translate(0.0f, DIAL_Y_OFFSET, 0.0f)
            .rotateCentered((float) Math.toRadians(NEEDLE_DEGREES), Direction.NORTH)
            .translate(0.0f, -DIAL_Y_OFFSET, 0.0f);

        dial.light(light)
            .renderInto(ms, vb);
    }

    /** Orients {@link GasNozzlePartials#AXIS} to the block's facing. */
    private static void renderAxis(final BlockState state, final Direction facing,
                                   final PoseStack ms, final VertexConsumer vb, final int light) {
        final SuperByteBuffer axis = CachedBuffers.partial(GasNozzlePartials.AXIS, state);

        // Translating to the centre, rotating and translating back makes rotateToFace pivot on the
        // block centre, so the partial stays within its block.
        axis.translate(0.5f, 0.5f, 0.5f)
            .rotateToFace(facing)
            .translate(-0.5f, -0.5f, -0.5f)
            .light(light)
            .renderInto(ms, vb);
    }
}
