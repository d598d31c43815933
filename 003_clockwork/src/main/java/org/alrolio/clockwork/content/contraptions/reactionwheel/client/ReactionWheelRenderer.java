/*
 * Draws the reaction wheel in two layers: a plain shaft along AXIS through the inherited kinetic
 * path, and the block's own model spun about the same axis. getRenderedBlockState is overridden so
 * the base methods build a shaft instead of the wheel model. renderSafe then fetches the block
 * model directly and rotates it by the kinetic angle for AXIS.
 */
package org.alrolio.clockwork.content.contraptions.reactionwheel.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.contraptions.client.ContraptionPartials;
import org.alrolio.clockwork.content.contraptions.reactionwheel.ReactionWheelBlock;
import org.alrolio.clockwork.content.contraptions.reactionwheel.ReactionWheelBlockEntity;

/**
 * Renders the reaction wheel: the rotating shaft plus the block model spun
 * about the rotation axis.
 */
public class ReactionWheelRenderer extends KineticBlockEntityRenderer<ReactionWheelBlockEntity> {
    public ReactionWheelRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(
            final ReactionWheelBlockEntity be,
            final float partialTicks,
            final PoseStack ms,
            final MultiBufferSource buffer,
            final int light,
            final int overlay
    ) {
        // the shaft along the rotation axis.
        final BlockState rendered = this.getRenderedBlockState(be);
        // getRotatedModel builds its model from the shaft state returned by getRenderedBlockState,
        // not from the wheel state.
        this.renderRotatingBuffer(
                be, this.getRotatedModel(be, rendered), ms,
                buffer.getBuffer(this.getRenderType(be, rendered)), light
        );

        // the wheel itself spins about its axis with the kinetic angle.
        final BlockState state = be.getBlockState();
        // The cast needs the block entity to sit on a ReactionWheelBlock; any other block throws
        // ClassCastException here.
        final Direction.Axis axis = ((ReactionWheelBlock) state.getBlock())
                .getRotationAxis(state);
        final float angle = getAngleForBe(be, be.getBlockPos(), axis);

        final VertexConsumer vb = buffer.getBuffer(RenderType.solid());
        // The full block model is kept out of normal block rendering by its render shape, so this
        // is the only place the wheel body is drawn.
        final SuperByteBuffer wheel = CachedBuffers.block(state).reset();
        // Rotation is about the positive direction of AXIS, as returned by the helper, so the
        // wheel's turn matches the sign convention of the kinetic angle.
        wheel.rotateCentered(angle, ContraptionPartials.positiveDirection(axis));
        wheel.light(light).renderInto(ms, vb);
    }

    /**
     * Base class calls such as getRenderType and getRotatedModel read this state, so changing it
     * changes what the first pass in renderSafe draws.
     */
    @Override
    protected BlockState getRenderedBlockState(final ReactionWheelBlockEntity be) {
        // the kinetic model is just the shaft; the wheel is rendered separately above.
        return shaft(((ReactionWheelBlock) be.getBlockState().getBlock()).getRotationAxis(be.getBlockState()));
    }
}
