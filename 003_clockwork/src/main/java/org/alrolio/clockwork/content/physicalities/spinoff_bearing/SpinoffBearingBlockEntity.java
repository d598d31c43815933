/*
 * Pairs two facing bearings that sit on different physics bodies, or on one body and the static
 * world, and joins them with a rotary constraint. On each server tick, an unpowered and unpaired
 * bearing casts a ray out of its face. If the ray hits another unpaired bearing on a different
 * body whose world-space facing points roughly back, both halves store each other's position, and
 * the one that cast the ray becomes leader and builds the constraint. Paired halves recheck each
 * tick. A redstone signal or a lost or mismatched partner clears both halves. Only the partner
 * position and the leader flag are saved, so the constraint is rebuilt after loading.
 */
package org.alrolio.clockwork.content.physicalities.spinoff_bearing;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.api.physics.constraint.PhysicsConstraintHandle;
import dev.ryanhcode.sable.api.physics.constraint.RotaryConstraintConfiguration;
import dev.ryanhcode.sable.api.physics.constraint.RotaryConstraintHandle;
import dev.ryanhcode.sable.companion.math.JOMLConversion;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.logistics.solid.delivery.DeliverySpace;
import org.alrolio.clockwork.platform.CWSubLevels;

/**
 * One half of a spinoff pair. The leader creates the single rotary constraint
 * shared by both halves. Disconnects when the partner goes missing or the
 * bearing receives a redstone signal.
 */
public class SpinoffBearingBlockEntity extends SmartBlockEntity {
    /**
     * Length of the search ray in blocks, measured from just outside the bearing's face.
     */
    private static final double CONNECT_RANGE = 2.0;
    /**
     * The two world-space facings must have a dot product of at most -0.75. Exactly opposite
     * facings give -1 and pass; perpendicular facings give 0 and fail.
     */
    private static final double OPPOSITE_FACING_DOT = -0.75;
    /**
     * Ticks to wait after a disconnect before this bearing may search again.
     */
    private static final int RECONNECT_DELAY = 10;

    /**
     * A non-null value means paired. Both halves store each other's position.
     */
    @Nullable
    private BlockPos partnerPos;
    /**
     * Only the leader ever calls createConstraint, so only the leader's handle and connected flag
     * are set by it.
     */
    private boolean leader;
    /**
     * The body ids recorded when the constraint was built. Each tick they are compared with the
     * current ids to catch a block that has moved to a different body.
     */
    @Nullable
    private UUID selfBodyId;
    @Nullable
    private UUID partnerBodyId;
    @Nullable
    private PhysicsConstraintHandle handle;
    private int reconnectDelay;
    private boolean connected;

    public SpinoffBearingBlockEntity(
            final BlockEntityType<?> type,
            final BlockPos pos,
            final BlockState state
    ) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {
    }

    public Direction getFacing() {
        return this.getBlockState().getValue(SpinoffBearingBlock.FACING);
    }

    public boolean isConnected() {
        return this.connected;
    }

    @Override
    public void tick() {
        super.tick();
        // Pairing and constraints run only on the server. The delay counts down before the checks,
        // so a delay of 10 allows a search on the tenth tick.
        if (this.level == null || this.level.isClientSide) return;
        if (this.reconnectDelay > 0) this.reconnectDelay--;

        // While powered, the bearing drops any pairing and never searches. The delay still counts
        // down during this time.
        if (this.level.hasNeighborSignal(this.worldPosition)) {
            if (this.connected || this.partnerPos != null) this.disconnect();
            return;
        }

        if (this.partnerPos != null) {
            this.validateConnection();
        } else if (this.reconnectDelay == 0) {
            this.tryConnect();
        }
    }

    private void validateConnection() {
        final SpinoffBearingBlockEntity partner = this.getPartner();
        // Disconnect if the partner block entity is gone or replaced, or if it now points at some
        // other bearing.
        if (partner == null || !this.isPartnerOf(partner)) {
            this.disconnect();
            return;
        }

        // The leader rebuilds the constraint if it is missing or invalid, or if either block now
        // lies in a different body than it did when the constraint was built.
        if (this.leader && (
                this.handle == null
                        || !this.handle.isValid()
                        || !Objects.equals(this.selfBodyId, this.bodyId(this.worldPosition))
                        || !Objects.equals(this.partnerBodyId, this.bodyId(partner.worldPosition))
        )) {
            this.createConstraint(partner);
        }
    }

    private void tryConnect() {
        final Direction facing = this.getFacing();
        final Vec3 normal = Vec3.atLowerCornerOf(facing.getNormal());
        // The ray starts 0.51 from the centre, just outside the bearing's own face, so it cannot
        // hit this block.
        final Vec3 from = Vec3.atCenterOf(this.worldPosition).add(normal.scale(0.51));
        final Vec3 to = from.add(normal.scale(CONNECT_RANGE));
        final BlockHitResult hit = this.level.clip(new ClipContext(
                from,
                to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                (Entity) null
        ));
        if (hit.getType() != HitResult.Type.BLOCK) return;

        if (!(this.level.getBlockEntity(hit.getBlockPos())
                instanceof final SpinoffBearingBlockEntity partner) || partner == this) return;
        // A target that is already paired is skipped. This bearing is known to be unpaired,
        // because tick only searches when partnerPos is null.
        if (partner.partnerPos != null) return;

        final ServerSubLevel selfBody = this.body();
        final ServerSubLevel partnerBody = partner.body();
        // A shared body, including both being in the static world (null), gives nothing to hinge
        // between.
        if (selfBody == partnerBody) return;

        final Vec3 selfWorld = worldNormal(selfBody, facing);
        final Vec3 partnerWorld = worldNormal(partnerBody, partner.getFacing());
        if (selfWorld.dot(partnerWorld) > OPPOSITE_FACING_DOT) return;

        // Both halves are linked before the constraint is built, so a build that fails still
        // leaves the pair in place, and validateConnection retries it.
        this.partnerPos = partner.worldPosition;
        this.partnerBodyId = partner.bodyId(partner.worldPosition);
        this.leader = true;
        partner.partnerPos = this.worldPosition;
        partner.partnerBodyId = this.bodyId(this.worldPosition);
        partner.leader = false;

        this.createConstraint(partner);
    }

    private void createConstraint(final SpinoffBearingBlockEntity partner) {
        // Any earlier constraint is removed first, so a rebuild never leaves two constraints in
        // place.
        this.removeHandle();
        final PhysicsPipeline pipeline = CWSubLevels.pipeline(this.level);
        // With no pipeline the pairing stays but the handle stays null. The leader's next
        // validateConnection tries again.
        if (pipeline == null) return;

        final ServerSubLevel selfBody = this.body();
        final ServerSubLevel partnerBody = partner.body();
        if (selfBody == partnerBody) return;

        // Block positions on a sub-level lie in its plot, so each centre is taken in world space.
        final Vec3 hinge = DeliverySpace.center(this.level, this.worldPosition)
                .add(DeliverySpace.center(this.level, partner.worldPosition))
                .scale(0.5);
        // Each anchor is the world hinge moved into that body's local frame. The static world side
        // (null) keeps world coordinates.
        final Vector3d selfAnchor = selfBody == null
                ? JOMLConversion.toJOML(hinge)
                : selfBody.logicalPose().transformPositionInverse(JOMLConversion.toJOML(hinge), new Vector3d());
        final Vector3d partnerAnchor = partnerBody == null
                ? JOMLConversion.toJOML(hinge)
                : partnerBody.logicalPose().transformPositionInverse(JOMLConversion.toJOML(hinge), new Vector3d());
        // The axis comes from this bearing's world-space facing and is turned into each body's
        // local frame as a direction, not a point.
        final Vector3d axisWorld = JOMLConversion.toJOML(worldNormal(selfBody, this.getFacing()));
        final Vector3d selfAxis = selfBody == null
                ? new Vector3d(axisWorld)
                : selfBody.logicalPose().transformNormalInverse(axisWorld, new Vector3d());
        final Vector3d partnerAxis = partnerBody == null
                ? new Vector3d(axisWorld)
                : partnerBody.logicalPose().transformNormalInverse(axisWorld, new Vector3d());

        this.handle = pipeline.addConstraint(selfBody, partnerBody, new RotaryConstraintConfiguration(
                selfAnchor,
                partnerAnchor,
                selfAxis,
                partnerAxis
        ));
        // Contacts between the two bodies are turned off. The motor is given the configured
        // spinoff friction, and its other numeric arguments are zero.
        if (this.handle != null) {
            this.handle.setContactsEnabled(false);
            this.handle.setMotor(
                    RotaryConstraintHandle.DEFAULT_AXIS,
                    0.0,
                    0.0,
                    ClockworkConfig.server().spinoffBearingFriction.get(),
                    false,
                    0.0
            );
        }
        // The ids are recorded even when no handle was made. The connected flag reflects whether
        // the handle exists.
        this.selfBodyId = this.bodyId(this.worldPosition);
        this.partnerBodyId = this.bodyId(partner.worldPosition);
        this.connected = this.handle != null;
        CWSubLevels.wakeUp(this.level, selfBody);
        CWSubLevels.wakeUp(this.level, partnerBody);
    }

    public void disconnect() {
        // The partner is looked up before partnerPos is cleared, because getPartner reads it.
        final SpinoffBearingBlockEntity partner = this.getPartner();
        this.removeHandle();
        this.partnerPos = null;
        this.selfBodyId = null;
        this.partnerBodyId = null;
        this.leader = false;
        this.reconnectDelay = RECONNECT_DELAY;

        // Both halves are cleared and both get the reconnect delay. Calling removeHandle on the
        // partner removes the leader's constraint when the follower disconnects.
        if (partner != null && partner != this) {
            partner.partnerPos = null;
            partner.selfBodyId = null;
            partner.partnerBodyId = null;
            partner.leader = false;
            partner.reconnectDelay = RECONNECT_DELAY;
            partner.removeHandle();
        }
    }

    private void removeHandle() {
        if (this.handle != null) {
            this.handle.remove();
            this.handle = null;
        }
        // The connected flag is cleared even if there was no handle to remove.
        this.connected = false;
    }

    @Nullable
    private SpinoffBearingBlockEntity getPartner() {
        if (this.level == null || this.partnerPos == null) return null;
        return this.level.getBlockEntity(this.partnerPos) instanceof final SpinoffBearingBlockEntity partner
                ? partner
                : null;
    }

    /**
     * The pairing counts only if the other side points back at this position.
     */
    private boolean isPartnerOf(final SpinoffBearingBlockEntity other) {
        return this.worldPosition.equals(other.partnerPos);
    }

    @Nullable
    private ServerSubLevel body() {
        return this.level == null
                ? null
                : CWSubLevels.containingServer(this.level, this.worldPosition);
    }

    @Nullable
    private UUID bodyId(final BlockPos pos) {
        if (this.level == null) return null;
        final ServerSubLevel body = CWSubLevels.containingServer(this.level, pos);
        return body == null ? null : body.getUniqueId();
    }

    /**
     * A null body means the static world, so the block-space normal is already the world normal.
     */
    private static Vec3 worldNormal(@Nullable final ServerSubLevel body, final Direction facing) {
        final Vec3 local = Vec3.atLowerCornerOf(facing.getNormal());
        return body == null ? local : body.logicalPose().transformNormal(local);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Only the constraint is dropped here. The pairing fields are kept, and a surviving
        // partner notices the loss in its own validateConnection.
        this.removeHandle();
    }

    @Override
    public void remove() {
        this.removeHandle();
        super.remove();
    }

    @Override
    protected void write(
            final CompoundTag tag,
            final HolderLookup.Provider registries,
            final boolean clientPacket
    ) {
        super.write(tag, registries, clientPacket);
        // Body ids are not saved. After loading they are null, so the leader's next check rebuilds
        // the constraint.
        if (this.partnerPos != null) tag.put("Partner", NbtUtils.writeBlockPos(this.partnerPos));
        tag.putBoolean("Leader", this.leader);
    }

    @Override
    protected void read(
            final CompoundTag tag,
            final HolderLookup.Provider registries,
            final boolean clientPacket
    ) {
        super.read(tag, registries, clientPacket);
        this.partnerPos = tag.contains("Partner")
                ? NbtUtils.readBlockPos(tag, "Partner").orElse(null)
                : null;
        this.leader = tag.getBoolean("Leader");
        // The live constraint does not come back from storage. The connection is restored when the
        // leader's tick rebuilds it.
        this.connected = false;
        this.handle = null;
    }
}
