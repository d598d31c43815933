/*
 * Draws the gyro from cached models. A static base is drawn first. The block's own model is then
 * drawn as a wheel, lifted one block and spun about Y. Last comes a downward shaft partial, turned
 * by the same angle. The angle comes from Create's kinetic animation for this block entity, so the
 * wheel and shaft turn in step with the network speed.
 */
package org.alrolio.clockwork.content.contraptions.gyro.client;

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
import org.alrolio.clockwork.content.contraptions.gyro.GyroBlockEntity;

public class GyroRenderer extends KineticBlockEntityRenderer<GyroBlockEntity> {

	private static final Direction.Axis SPIN_AXIS = Direction.Axis.Y;

	public GyroRenderer(final BlockEntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	protected void renderSafe(final GyroBlockEntity be, final float partialTicks, final PoseStack ms,
		final MultiBufferSource buffer, final int light, final int overlay) {
		final BlockState state = be.getBlockState();

		// All three parts share one solid buffer, so none can use translucency.
		final VertexConsumer vb = buffer.getBuffer(RenderType.solid());
		final float angle = getAngleForBe(be, be.getBlockPos(), SPIN_AXIS);

		// reset clears any transforms left on the shared cached buffer before new ones are added.
		CachedBuffers.partial(ContraptionPartials.GYRO_BASE, state)
			.reset()
			.light(light)
			.color(0xFF, 0xFF, 0xFF, 0xFF)
			.renderInto(ms, vb);

		renderWheel(be, ms, light, state, angle, vb);

		shaftRotationTransform(CachedBuffers.partialFacing(ContraptionPartials.PHYS_SHAFT, state, Direction.DOWN).reset(), angle, light)
			.renderInto(ms, vb);
	}

	private static void renderWheel(final GyroBlockEntity be, final PoseStack ms, final int light, final BlockState state, final float angle,
		final VertexConsumer vb) {
		final SuperByteBuffer wheel = CachedBuffers.block(state).reset();
		kineticRotationTransform(wheel, be, SPIN_AXIS, angle, light);
		// The wheel is lifted one block along the spin axis. Because this runs along that same
		// axis, it gives the same result before or after the Y rotation.
		wheel.translate(0.0D, 1.0D, 0.0D);
		wheel.renderInto(ms, vb);
	}

	/**
	 * Tips the partial with a -90 degree X rotation. This maps its Z axis onto world Y, so
	 * spinning it about Z turns it with the wheel. Returns the same buffer so the caller can chain
	 * renderInto.
	 */
	private static SuperByteBuffer shaftRotationTransform(final SuperByteBuffer buffer, final float angle, final int light) {
		buffer.light(light);
		buffer.rotateDegrees(-90.0F, Direction.Axis.X);
		buffer.translate(0.0D, -1.0D, 0.0D);
		buffer.rotateCentered(angle, ContraptionPartials.positiveDirection(Direction.Axis.Z));
		return buffer;
	}
}
