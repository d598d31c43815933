/*
 * Draws a physics bearing each frame: four wing partials swung open by the block entity's
 * interpolated wing angle, then an attacher and a shaft partial that are first oriented to the
 * block's facing and then spun by the kinetic angle. Every part goes into one translucent buffer.
 * Wings rotate about fixed pivots through a translate, rotate, translate-back sequence, while the
 * kinetic parts share facingKineticRotationTransform, which picks the spin axis and sign from the
 * facing.
 */
package org.alrolio.clockwork.content.contraptions.phys.bearing.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.kinetics.base.IRotate;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.alrolio.clockwork.content.contraptions.client.ContraptionPartials;
import org.alrolio.clockwork.content.contraptions.phys.bearing.PhysBearingBlockEntity;

/**
 * Renders the shaft and attacher as kinetic partials, and the four wings as
 * animated partials that open while assembled and close while disassembled.
 */
public class PhysBearingRenderer extends KineticBlockEntityRenderer<PhysBearingBlockEntity> {

    // Wing pivot points.
    private static final Vec3 NORTH_PIVOT = new Vec3(0, -7. / 16, -5.5 / 16);
    /**
     * Pivots are offsets from the block centre, since rotateCentered already turns about the
     * centre: the north pivot lands at 8, 1, 2.5 sixteenths in block space and the west pivot at
     * 1, 9, 8.
     */
    private static final Vec3 SOUTH_PIVOT = new Vec3(0, -7. / 16, 5.5 / 16);
    private static final Vec3 WEST_PIVOT = new Vec3(-7. / 16, 1. / 16, 0);
    private static final Vec3 EAST_PIVOT = new Vec3(7. / 16, 1. / 16, 0);

    public PhysBearingRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(final PhysBearingBlockEntity be, final float partialTicks, final PoseStack ms,
                              final MultiBufferSource buffer, final int light, final int overlay) {
        final BlockState state = be.getBlockState();
        final Direction facing = state.getValue(BlockStateProperties.FACING);
        // A single translucent buffer serves wings, attacher and shaft alike.
        final VertexConsumer vb = buffer.getBuffer(RenderType.translucent());
        renderWings(be, state, ms, vb, light, partialTicks);

        // The cast requires the block to implement IRotate; any other block here throws
        // ClassCastException.
        final Direction.Axis axis = ((IRotate) state.getBlock()).getRotationAxis(state);
        // This angle goes straight to rotateCentered, which the wings feed with
        // AngleHelper.rad(degrees), so it is treated as radians.
        final float angle = getAngleForBe(be, be.getBlockPos(), axis);
        // reset clears transforms left on the shared cached buffer by an earlier frame, so
        // rotations don't pile up from frame to frame.
        facingKineticRotationTransform(CachedBuffers.partialFacing(ContraptionPartials.PHYS_ATTACHER, state, facing).reset(),
                facing, angle, light).renderInto(ms, vb);
        facingKineticRotationTransform(CachedBuffers.partialFacing(ContraptionPartials.PHYS_SHAFT, state, facing).reset(),
                facing, angle, light).renderInto(ms, vb);
    }

    private static void renderWings(final PhysBearingBlockEntity be, final BlockState state, final PoseStack ms,
                                    final VertexConsumer vb, final int light, final float partialTicks) {
        // The angle is interpolated once and shared by all four wings; at full progress each one
        // turns 70 degrees about its hinge.
        final float degrees = be.getWingAngleDegrees(partialTicks);
        // Opposite wings hinge on opposite directions (north on WEST, south on EAST, east on
        // NORTH, west on SOUTH), so each pair swings outward mirrored instead of both tilting the
        // same way.
        wing(ContraptionPartials.PHYS_NORTH_WING, state, NORTH_PIVOT, Direction.WEST, degrees)
                .light(light).renderInto(ms, vb);
        wing(ContraptionPartials.PHYS_SOUTH_WING, state, SOUTH_PIVOT, Direction.EAST, degrees)
                .light(light).renderInto(ms, vb);
        wing(ContraptionPartials.PHYS_EAST_WING,  state, EAST_PIVOT, Direction.NORTH, degrees)
                .light(light).renderInto(ms, vb);
        wing(ContraptionPartials.PHYS_WEST_WING,  state, WEST_PIVOT, Direction.SOUTH, degrees)
                .light(light).renderInto(ms, vb);
    }

    // Rotates a wing partial about its pivot by the given angle in degrees.
    private static SuperByteBuffer wing(final PartialModel partial, final BlockState state, final Vec3 pivot,
                                        final Direction hinge, final float degrees) {
        // reset drops the previous frame's wing rotation from the cached buffer before the new
        // angle is applied.
        final SuperByteBuffer wing = CachedBuffers.partial(partial, state).reset();
        // Read as a matrix chain, a vertex is first moved by minus the pivot, then turned about
        // the centre, then moved back, giving a rotation about centre plus pivot.
        wing.translate(pivot);
        wing.rotateCentered(AngleHelper.rad(degrees), hinge);
        wing.translateBack(pivot);
        return wing;
    }

    // Orients the partial along the bearing's facing, then spins it by the kinetic angle.
    private static SuperByteBuffer facingKineticRotationTransform(SuperByteBuffer buffer, Direction facing, float angle, int light) {
        // Light is set before the transforms and is kept regardless of the facing branch taken.
        buffer.light(light);

        // UP and DOWN take the same branch, so both get the same orientation here and, below, the
        // same spin axis and sign.
        switch (facing) {
            case DOWN, UP, SOUTH -> buffer
                    .rotateDegrees(90f, Direction.Axis.X)
                    .translate(0.0, 0.0, -1.0);
            case NORTH -> buffer
                    .rotateDegrees(-90f, Direction.Axis.X)
                    .translate(0.0, -1.0, 0.0);
            case WEST -> buffer
                    .rotateDegrees(90f, Direction.Axis.Z)
                    .translate(0.0, -1.0, 0.0);
            case EAST -> buffer
                    .rotateDegrees(-90f, Direction.Axis.Z)
                    .translate(-1.0, 0.0, 0.0);
        }

        // Spin defaults to the negative Y direction; for example, facing EAST gives positive Y,
        // facing UP gives negative Z, and facing NORTH stays at negative Y.
        Direction.Axis axis = Direction.Axis.Y;
        Direction.AxisDirection direction = Direction.AxisDirection.NEGATIVE;

        if (facing == Direction.UP || facing == Direction.DOWN) {
            axis = Direction.Axis.Z;
        }
        if (facing == Direction.EAST || facing == Direction.SOUTH) {
            direction = Direction.AxisDirection.POSITIVE;
        }

        // As the last transform added, the spin acts in the partial's own model space before the
        // facing rotation, so it turns about the partial's axis rather than a world axis.
        buffer.rotateCentered(angle, direction == Direction.AxisDirection.POSITIVE
                ? ContraptionPartials.positiveDirection(axis)
                : ContraptionPartials.positiveDirection(axis).getOpposite());
        return buffer;
    }

    @Override
    public AABB getRenderBoundingBox(PhysBearingBlockEntity be) {
        // The box reaches half a block past each face, so parts drawn up to that far outside the
        // block space are not culled.
        return new AABB(be.getBlockPos()).inflate(0.5);
    }
}
