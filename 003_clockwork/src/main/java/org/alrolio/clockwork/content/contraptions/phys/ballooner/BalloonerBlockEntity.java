/*
 * Gives a physics sub-level upward lift from a pocket of air touching the block. Every 20 server
 * ticks it flood-fills the connected air starting from the six neighbours. It keeps the size and
 * centre of that air only when the fill stays within a configured limit. The physics tick then
 * pushes at that centre along world up, with force in proportion to the volume. The results are
 * saved in NBT so lift persists between scans and reloads.
 */
package org.alrolio.clockwork.content.contraptions.phys.ballooner;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3d;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.platform.CWForces;

public class BalloonerBlockEntity extends SmartBlockEntity implements BlockEntitySubLevelActor {

	private static final int SCAN_INTERVAL = 20;

	/**
	 * Air cells counted by the last finished scan. It is 0 when the scan found no air or went over
	 * the limit.
	 */
	private int volume;
	/**
	 * True only after a scan that found a bounded, non-empty region. Without it no lift is
	 * applied.
	 */
	private boolean sealed;
	private final Vector3d centroid = new Vector3d();
	/**
	 * Not saved, so the first scan after loading runs on the 20th tick. Until then the saved
	 * values stay in use.
	 */
	private int scanTimer;

	public BalloonerBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
		super(type, pos, state);
	}

	@Override
	public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {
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

		this.scanTimer++;
		if (this.scanTimer < SCAN_INTERVAL) {
			return;
		}
		this.scanTimer = 0;

		this.scanBalloon();
	}

	// Flood-fills the air next to the block; gives up (unsealed) once the region exceeds the configured limit.
	private void scanBalloon() {
		// State is cleared first, so any early return leaves the block giving no lift.
		this.volume = 0;
		this.sealed = false;
		this.centroid.zero();

		final int maxVolume = ClockworkConfig.server().balloonerMaxScanVolume.get();
		final Deque<BlockPos> frontier = new ArrayDeque<>();
		final Set<BlockPos> visited = new HashSet<>();

		// Every air neighbour seeds the same fill, so separate pockets on different sides add into
		// one volume.
		for (final Direction direction : Direction.values()) {
			final BlockPos start = this.getBlockPos().relative(direction);
			if (this.level.getBlockState(start).isAir()) {
				frontier.add(start);
			}
		}

		if (frontier.isEmpty()) {
			return;
		}

		long sumX = 0L;
		long sumY = 0L;
		long sumZ = 0L;
		while (!frontier.isEmpty()) {
			final BlockPos pos = frontier.poll();
			// A cell can be queued several times before it is reached, so duplicates are dropped
			// here rather than on insert.
			if (visited.contains(pos) || !this.level.getBlockState(pos).isAir()) {
				continue;
			}

			visited.add(pos);
			// With a limit of 100, the 101st cell aborts the scan. An open region such as the sky
			// therefore gives no lift instead of a huge count.
			if (visited.size() > maxVolume) {
				this.sealed = false;
				this.volume = 0;
				return;
			}

			sumX += pos.getX();
			sumY += pos.getY();
			sumZ += pos.getZ();

			// Neighbours are queued without an air check and discarded when polled. This also
			// keeps the ballooner's own non-air cell out of the count.
			for (final Direction direction : Direction.values()) {
				final BlockPos next = pos.relative(direction);
				if (!visited.contains(next)) {
					frontier.add(next);
				}
			}
		}

		this.volume = visited.size();
		// At least one start cell was air, so reaching this line means the volume is 1 or more.
		this.sealed = this.volume > 0;
		if (this.sealed) {
			// Averages the cell centres, half a block past the integer minimum corners: cells
			// (0,5,0) and (1,5,0) give (1,5.5,0.5). The sums are longs so large regions cannot
			// overflow.
			this.centroid.set(sumX / (double) this.volume + 0.5, sumY / (double) this.volume + 0.5,
				sumZ / (double) this.volume + 0.5);
		}
	}

	private double liftMagnitude() {
		// Lift is linear in volume: 50 cells at 0.5 per block with a multiplier of 2 give 50.
		return this.volume
			* ClockworkConfig.server().balloonerLiftPerBlock.get()
			* ClockworkConfig.server().balloonForceMultiplier.get();
	}

	@Override
	public void sable$physicsTick(final ServerSubLevel subLevel, final RigidBodyHandle handle, final double timeStep) {
		if (!this.sealed || this.volume <= 0) {
			return;
		}

		final double lift = this.liftMagnitude();
		// Zero or negative config values give no lift, so the force never pulls down.
		if (lift <= 0.0) {
			return;
		}

		// The inverse orientation maps world up into the sub-level's frame, so the push stays
		// vertical however the body tilts.
		final Vector3d localUp = subLevel.logicalPose().orientation()
			.transformInverse(new Vector3d(0.0, 1.0, 0.0), new Vector3d());
		localUp.mul(lift);

		// The centroid is passed as a copy, so the stored centre is unaffected by the call.
		CWForces.pointForce(subLevel, CWForces.balloonLift(), new Vector3d(this.centroid), localUp, timeStep);
	}

	@Override
	protected void write(final CompoundTag compound, final HolderLookup.Provider registries, final boolean clientPacket) {
		super.write(compound, registries, clientPacket);
		compound.putInt("Volume", this.volume);
		compound.putBoolean("Sealed", this.sealed);
		compound.putDouble("CentroidX", this.centroid.x);
		compound.putDouble("CentroidY", this.centroid.y);
		compound.putDouble("CentroidZ", this.centroid.z);
	}

	@Override
	protected void read(final CompoundTag compound, final HolderLookup.Provider registries, final boolean clientPacket) {
		super.read(compound, registries, clientPacket);
		// Missing keys read as 0 and false, which leaves the block giving no lift until the next
		// scan.
		this.volume = compound.getInt("Volume");
		this.sealed = compound.getBoolean("Sealed");
		this.centroid.set(compound.getDouble("CentroidX"), compound.getDouble("CentroidY"), compound.getDouble("CentroidZ"));
	}
}
