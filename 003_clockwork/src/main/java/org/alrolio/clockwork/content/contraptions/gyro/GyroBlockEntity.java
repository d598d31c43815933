/*
 * Applies a self-righting torque to the physics sub-level that holds the block. Each server tick
 * reads redstone on the four horizontal sides and tilts a target up vector. Each physics tick
 * moves that target into world space and builds an angular velocity that turns it toward world up
 * while damping spin off that axis. It then applies the torque needed to close part of the gap.
 * Strength grows with rotation speed and is split evenly among the gyros on one sub-level.
 */
package org.alrolio.clockwork.content.contraptions.gyro;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.platform.CWForces;

public class GyroBlockEntity extends KineticBlockEntity implements BlockEntitySubLevelActor {

	/**
	 * Cap for speedToForce, set below the sigmoid's ceiling of 128.
	 */
	private static final double SPEED_FORCE_MAX = 100.0;
	private static final Vector3d WORLD_UP = new Vector3d(0.0, 1.0, 0.0);

	/**
	 * Target up direction in the sub-level's local frame. The server tick writes it and the
	 * physics tick reads it. It starts straight up, so an unpowered gyro levels the body.
	 */
	private final Vector3d localUp = new Vector3d(0.0, 1.0, 0.0);
	/**
	 * Signed signal differences: each lies between -15 and 15 and is 0 when opposite sides are
	 * equal.
	 */
	private int pitchSignal;
	private int rollSignal;

	public GyroBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
		super(type, pos, state);
	}

	@Override
	public void tick() {
		super.tick();
		if (this.level == null) {
			return;
		}
		if (this.level.isClientSide()) {
			return;
		}

		this.updateRedstone();

		final Vector3d up = new Vector3d(0.0, 1.0, 0.0);
		// Each signal step tilts the target by 6 degrees. North 15 with south 0 gives a quarter
		// turn about X, taking (0,1,0) to (0,0,1). Pitch is applied before roll, and the order
		// matters when both are set.
		up.rotateX(this.pitchSignal / 15.0 * Math.PI / 2.0);
		up.rotateZ(this.rollSignal / 15.0 * Math.PI / 2.0);
		this.localUp.set(up);
	}

	private void updateRedstone() {
		final BlockPos pos = this.getBlockPos();
		final int south = this.level.getSignal(pos.relative(Direction.SOUTH), Direction.SOUTH);
		final int north = this.level.getSignal(pos.relative(Direction.NORTH), Direction.NORTH);
		final int east = this.level.getSignal(pos.relative(Direction.EAST), Direction.EAST);
		final int west = this.level.getSignal(pos.relative(Direction.WEST), Direction.WEST);
		// Opposite faces cancel, so equal power on north and south leaves pitch at zero.
		this.pitchSignal = north - south;
		this.rollSignal = west - east;
	}

	@Override
	public void sable$physicsTick(final ServerSubLevel subLevel, final RigidBodyHandle handle, final double timeStep) {
		// A zero step would divide by zero in the torque calculation below.
		if (timeStep <= 0.0) {
			return;
		}

		final double strength = this.speedToForce(this.getSpeed()) * ClockworkConfig.server().gyroStrength.get();
		// The negated test also rejects a NaN strength.
		if (!(strength > 1.0e-6)) {
			return;
		}

		final Quaterniondc orientation = subLevel.logicalPose().orientation();
		// The target is copied so that transforming it cannot overwrite the stored localUp.
		final Vector3d upWorld = orientation.transform(new Vector3d(this.localUp), new Vector3d());
		if (!(upWorld.lengthSquared() > 1.0e-9)) {
			return;
		}
		upWorld.normalize();

		final Vector3d omega = handle.getAngularVelocity(new Vector3d());
		// offAxis is the part of the angular velocity not along the target axis. Subtracting it
		// damps wobble but leaves spin about the target axis alone.
		final Vector3d offAxis = new Vector3d(omega).sub(new Vector3d(upWorld).mul(omega.dot(upWorld)));
		// upWorld × worldUp points along the axis that turns upWorld toward world up, with
		// magnitude equal to the sine of the angle between them. When the two are aligned only the
		// damping term remains.
		final Vector3d idealOmega = new Vector3d(upWorld).cross(WORLD_UP, new Vector3d()).sub(offAxis);

		// With three gyros on one sub-level each supplies a third, so the total correction does
		// not grow with the gyro count.
		final double share = 1.0 / countGyros(subLevel);
		// 1 - exp(-strength * dt) is the fraction of the gap closed this step, and it stays below
		// 1 for any step. For strength 64 and dt 0.05 it is about 0.96.
		final Vector3d deltaOmega = new Vector3d(idealOmega).mul((1.0 - Math.exp(-strength * timeStep)) * share);
		final double maxAngularAccel = ClockworkConfig.server().gyroMaxAngularAcceleration.get();
		// A configured limit of zero or less turns this clamp off.
		if (maxAngularAccel > 0.0) {
			CWForces.clampInPlace(deltaOmega, maxAngularAccel * timeStep * share);
		}

		// The inertia tensor is local, so the change in velocity is moved into the local frame
		// first. Torque is then I·Δω/dt.
		final Vector3d localDelta = orientation.transformInverse(deltaOmega, new Vector3d());
		final Vector3d localTorque = subLevel.getMassTracker().getInertiaTensor()
			.transform(localDelta, new Vector3d())
			.div(timeStep);
		// A NaN or infinite torque from a degenerate tensor skips the step.
		if (!isFinite(localTorque)) {
			return;
		}
		CWForces.clampInPlace(localTorque, ClockworkConfig.server().gyroMaxTorque.get());
		CWForces.torque(subLevel, CWForces.magneticForce(), localTorque, timeStep);
	}

	private static boolean isFinite(final Vector3d v) {
		return Double.isFinite(v.x) && Double.isFinite(v.y) && Double.isFinite(v.z);
	}

	/**
	 * Counts the gyro actors on the sub-level, with a floor of 1 so the share never divides by
	 * zero.
	 */
	private static int countGyros(final ServerSubLevel subLevel) {
		int count = 0;
		for (final BlockEntitySubLevelActor actor : subLevel.getPlot().getBlockEntityActors()) {
			if (actor instanceof GyroBlockEntity) {
				count++;
			}
		}
		return Math.max(1, count);
	}

	// Sigmoid mapping of rotation speed to gyro strength, capped at SPEED_FORCE_MAX.
	private double speedToForce(final float speed) {
		// Speed 0 gives about 0.32 and speed 120 gives 64. The cap of 100 is reached near 146, and
		// only the magnitude counts, so either direction of rotation gives the same strength.
		final double value = 128.0 / (1.0 + Math.exp(6.0 - Math.abs(speed) * 0.05));
		return Math.clamp(value, 0.0, SPEED_FORCE_MAX);
	}

	@Override
	protected void write(final CompoundTag compound, final HolderLookup.Provider registries, final boolean clientPacket) {
		super.write(compound, registries, clientPacket);
		compound.putDouble("UpX", this.localUp.x);
		compound.putDouble("UpY", this.localUp.y);
		compound.putDouble("UpZ", this.localUp.z);
		compound.putInt("PitchSignal", this.pitchSignal);
		compound.putInt("RollSignal", this.rollSignal);
	}

	@Override
	protected void read(final CompoundTag compound, final HolderLookup.Provider registries, final boolean clientPacket) {
		super.read(compound, registries, clientPacket);
		// A tag without UpX keeps the current vector, which is straight up for a new entity.
		// Missing signal keys read as 0.
		if (compound.contains("UpX")) {
			this.localUp.set(compound.getDouble("UpX"), compound.getDouble("UpY"), compound.getDouble("UpZ"));
		}
		this.pitchSignal = compound.getInt("PitchSignal");
		this.rollSignal = compound.getInt("RollSignal");
	}
}
