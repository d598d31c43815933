/*
 * Draws a copter bearing from five fixed parts and one spinning part, all into a single solid
 * buffer. The four piston models and the wafer are each turned to the block's FACING and drawn
 * unrotated through renderStatic. The top is turned the same way and then spun by the kinetic
 * angle taken about FACING's axis. This renderer extends the smart renderer rather than the
 * kinetic one, so no shaft is drawn and the angle comes from the kinetic renderer's static helper.
 */
package org.alrolio.clockwork.content.contraptions.propeller.copter.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.alrolio.clockwork.content.contraptions.client.ContraptionPartials;
import org.alrolio.clockwork.content.contraptions.client.ContraptionRenderUtil;
import org.alrolio.clockwork.content.contraptions.propeller.copter.CopterBearingBlockEntity;

/**
 * Renders the copter bearing: the four piston parts, the wafer and the
 * spinning top.
 */
public class CopterBearingRenderer extends SmartBlockEntityRenderer<CopterBearingBlockEntity> {
    public CopterBearingRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(
            final CopterBearingBlockEntity be,
            final float partialTicks,
            final PoseStack ms,
            final MultiBufferSource buffer,
            final int light,
            final int overlay
    ) {
        final BlockState state = be.getBlockState();
        final Direction facing = state.getValue(BlockStateProperties.FACING);

        // One solid consumer serves every part, so all six models share the same layer and light
        // value.
        final VertexConsumer vb = buffer.getBuffer(RenderType.solid());

        // The pistons and the wafer do not move with speed; only their orientation depends on
        // FACING.
        renderStatic(ContraptionPartials.COPTER_PISTON_NW, state, facing, ms, vb, light);
        renderStatic(ContraptionPartials.COPTER_PISTON_NE, state, facing, ms, vb, light);
        renderStatic(ContraptionPartials.COPTER_PISTON_SW, state, facing, ms, vb, light);
        renderStatic(ContraptionPartials.COPTER_PISTON_SE, state, facing, ms, vb, light);
        renderStatic(ContraptionPartials.COPTER_WAFER, state, facing, ms, vb, light);

        // The angle is computed about FACING's axis, the axis the bearing turns on.
        final float angle = KineticBlockEntityRenderer
                .getAngleForBe(be, be.getBlockPos(), facing.getAxis());

        final SuperByteBuffer top = ContraptionRenderUtil
                .orientToFacing(CachedBuffers.partial(ContraptionPartials.COPTER_TOP, state).reset(), facing);
        // The spin is applied after orientation, so it is about the top's own +Y as laid out by
        // orientToFacing rather than about world up.
        top.rotateCentered(angle, Direction.UP);
        top.light(light).renderInto(ms, vb);
    }

    /**
     * Orients one partial model to FACING and draws it with the given light and no rotation; reset
     * clears transforms left on the cached buffer by an earlier use.
     */
    private static void renderStatic(
            final PartialModel model,
            final BlockState state,
            final Direction facing,
            final PoseStack ms,
            final VertexConsumer vb,
            final int light
    ) {
        ContraptionRenderUtil.orientToFacing(CachedBuffers.partial(model, state).reset(), facing)
                .light(light).renderInto(ms, vb);
    }
}
