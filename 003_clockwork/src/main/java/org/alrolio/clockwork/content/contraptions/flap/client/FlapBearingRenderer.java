/*
 * Renders the flap bearing's block entity each frame by reading the facing from the block state
 * and drawing two pieces: a kinetically rotating half shaft and the top partial. The shaft goes
 * through the inherited rotating-buffer path, fed by the getRotatedModel override at the end. The
 * top is turned by the kinetic angle computed in renderSafe and then oriented toward the facing.
 * For vertical shafts, the axis-pairing property set at placement decides whether the top gets an
 * extra quarter turn.
 */
package org.alrolio.clockwork.content.contraptions.flap.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.contraptions.flap.FlapBearingBlock;
import org.alrolio.clockwork.content.contraptions.flap.FlapBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.flap.FlapBearingPartials;

/**
 * Renders a flap bearing's rotating top and a shaft half along the shaft axis. All partials come
 * from {@link FlapBearingPartials}.
 */
public class FlapBearingRenderer extends KineticBlockEntityRenderer<FlapBearingBlockEntity> {

    public FlapBearingRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(final FlapBearingBlockEntity be, final float partialTicks, final PoseStack ms,
        final MultiBufferSource buffer, final int light, final int overlay) {
        final BlockState state = be.getBlockState();
        final Direction facing = state.getValue(FlapBearingBlock.FACING);
        final Direction.Axis axis = facing.getAxis();

        // Kinetic angle for this block's position about the shaft axis; only the top uses it,
        // since renderShaft lets renderRotatingBuffer rotate the shaft.
        final float angle = getAngleForBe(be, be.getBlockPos(), axis);

        renderShaft(be, ms, buffer, light);
        renderTop(be, state, facing, angle, ms, buffer, light);
    }

    /** Rotating half-shaft on the side opposite the facing. */
    private void renderShaft(final FlapBearingBlockEntity be, final PoseStack ms, final MultiBufferSource buffer,
        final int light) {
        // The shaft's model and render type are both looked up from this state, so the half shaft
        // is drawn in the layer that state calls for.
        final BlockState shaftState = getRenderedBlockState(be);
        renderRotatingBuffer(be, getRotatedModel(be, shaftState), ms,
            buffer.getBuffer(getRenderType(be, shaftState)), light);
    }

    /**
     * Top: kinetically rotated, then oriented toward the facing.
     */
    private void renderTop(final FlapBearingBlockEntity be, final BlockState state, final Direction facing,
        final float angle, final PoseStack ms, final MultiBufferSource buffer, final int light) {
        final boolean axisAlongFirst = state.getValue(FlapBearingBlock.AXIS_ALONG_FIRST_COORDINATE);

        // The cached buffer for this partial and state is reused, so reset clears the transforms
        // left from the previous frame before new ones are applied.
        final SuperByteBuffer top = CachedBuffers.partial(FlapBearingPartials.TOP, state).reset();
        kineticRotationTransform(top, be, facing.getAxis(), angle, light);

        // A horizontal facing gets a yaw toward the facing. A vertical facing gets no yaw unless
        // the flap axis runs along the second coordinate.
        if (facing.getAxis().isHorizontal()) {
            top.rotateCentered(AngleHelper.rad(AngleHelper.horizontalAngle(facing.getOpposite())), Direction.UP);
        } else if (!axisAlongFirst) {
            // Vertical shaft: turn a quarter so the top follows the flap axis.
            top.rotateCentered(AngleHelper.rad(90), Direction.UP);
        }
        // For a horizontal facing, verticalAngle is 0, so this pitch is -90 degrees.
        top.rotateCentered(AngleHelper.rad(-90f - AngleHelper.verticalAngle(facing)), Direction.EAST);

        final VertexConsumer vb = buffer.getBuffer(RenderType.solid());
        top.renderInto(ms, vb);
    }

    /**
     * The half shaft points to the side opposite the facing, away from the top.
     */
    @Override
    protected SuperByteBuffer getRotatedModel(final FlapBearingBlockEntity be, final BlockState state) {
        return CachedBuffers.partialFacing(AllPartialModels.SHAFT_HALF, state,
            state.getValue(FlapBearingBlock.FACING).getOpposite());
    }
}
