// Stand-in for Create: the renderer of kinetic block entities, turning their model with the block's speed.
package com.simibubi.create.content.kinetics.base;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntityRenderer<T extends KineticBlockEntity> extends SafeBlockEntityRenderer<T> {

    /** Half the 45° between the teeth of an eight-tooth cog, so that neighbouring cogs mesh. */
    private static final float HALF_TOOTH_DEGREES = 22.5f;

    public KineticBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    protected void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light,
            int overlay) {
        BlockState state = getRenderedBlockState(be);
        renderRotatingBuffer(be, getRotatedModel(be, state), ms, buffer.getBuffer(getRenderType(be, state)), light);
    }

    protected BlockState getRenderedBlockState(T be) {
        return be.getBlockState();
    }

    protected RenderType getRenderType(T be, BlockState state) {
        return RenderType.solid();
    }

    protected SuperByteBuffer getRotatedModel(T be, BlockState state) {
        return CachedBuffers.block(state);
    }

    public static void renderRotatingBuffer(KineticBlockEntity be, SuperByteBuffer buffer, PoseStack ms,
            VertexConsumer consumer, int light) {
        standardKineticRotationTransform(buffer, be, light).renderInto(ms, consumer);
    }

    public static SuperByteBuffer standardKineticRotationTransform(SuperByteBuffer buffer, KineticBlockEntity be,
            int light) {
        Direction.Axis axis = getRotationAxisOf(be);
        return kineticRotationTransform(buffer, be, axis, getAngleForBe(be, be.getBlockPos(), axis), light);
    }

    /** Turns the buffer about the block centre by {@code angle} radians about the positive end of {@code axis}. */
    public static SuperByteBuffer kineticRotationTransform(SuperByteBuffer buffer, KineticBlockEntity be,
            Direction.Axis axis, float angle, int light) {
        buffer.light(light);
        buffer.rotateCentered(angle, Direction.get(Direction.AxisDirection.POSITIVE, axis));
        return buffer;
    }

    /**
     * The angle in radians at this frame. A speed in rpm turns speed × 360° / 1200 ticks, i.e. 0.3° per tick per
     * rpm.
     */
    public static float getAngleForBe(KineticBlockEntity be, BlockPos pos, Direction.Axis axis) {
        float time = AnimationTickHolder.getRenderTime(be.getLevel());
        float offset = getRotationOffsetForPosition(be, pos, axis);
        float degrees = (time * be.getSpeed() * 3f / 10f + offset) % 360f;
        return degrees / 180f * (float) Math.PI;
    }

    /**
     * In degrees. Cells next to each other across the axis get offsets half a tooth apart; along the axis they
     * match, so a line of shafts stays in step.
     */
    public static float getRotationOffsetForPosition(KineticBlockEntity be, BlockPos pos, Direction.Axis axis) {
        int across = pos.getX() + pos.getY() + pos.getZ() - axis.choose(pos.getX(), pos.getY(), pos.getZ());
        return Math.floorMod(across, 2) == 0 ? 0f : HALF_TOOTH_DEGREES;
    }

    public static Direction.Axis getRotationAxisOf(KineticBlockEntity be) {
        BlockState state = be.getBlockState();
        return ((IRotate) state.getBlock()).getRotationAxis(state);
    }

    /** A plain shaft along {@code axis}. */
    public static BlockState shaft(Direction.Axis axis) {
        return AllBlocks.SHAFT.get().defaultBlockState().setValue(RotatedPillarKineticBlock.AXIS, axis);
    }
}
