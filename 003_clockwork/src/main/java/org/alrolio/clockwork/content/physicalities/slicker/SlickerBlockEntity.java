package org.alrolio.clockwork.content.physicalities.slicker;

import com.simibubi.create.content.contraptions.glue.SuperGlueItem;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.constraint.FixedConstraintConfiguration;
import dev.ryanhcode.sable.api.physics.constraint.FixedConstraintHandle;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;

import net.createmod.catnip.animation.LerpedFloat;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.alrolio.clockwork.content.kinetics.CWKineticsSounds;

/**
 * Logic for the {@link SlickerBlock}.
 * <p>
 * While extended, the slicker probes outward along its facing axis every tick: if it touches a
 * sturdy face of a block in a different sub-level, it creates a fixed constraint between the two
 * sub-levels. Retracting or removing the block drops the constraint.
 */
public class SlickerBlockEntity extends SmartBlockEntity {
    /** How far the probe ray extends past the shaft tip. */
    private static final double RAY_LENGTH = 0.75;
    /** Maximum mismatch between the two sides' global face normals for a connection. */
    private static final double ANGLE_TOLERANCE = 20.0;

    /** Client-side extension amount rendered by the piston shaft. */
    private final LerpedFloat piston = LerpedFloat.linear();
    /** Last extension state seen, to detect changes on the client. */
    private boolean wasExtended;
    /** The position we are currently attached to, if any. */
    @Nullable
    private BlockPos attachedPos;
    /** The face of the attached block that was hit, if any. */
    @Nullable
    private Direction attachedFace;
    /** The live constraint handle, if any. */
    @Nullable
    private FixedConstraintHandle constraint;

    public SlickerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public void initialize() {
        super.initialize();
        // Seed the last-seen state so the first client tick sees no change and plays no sound or
        // particles for a block that loaded already extended.
        this.wasExtended = this.isExtended();
        if (this.level != null && this.level.isClientSide) {
            // Start at the final value with no animation; 1 is fully extended, 0 retracted.
            this.piston.startWithValue(this.wasExtended ? 1 : 0);
        }
    }

    /** Render-side piston travel ({@code 0..1}) at this partial tick. */
    public float getPistonOffset(float partialTicks) {
        return this.piston.getValue(partialTicks);
    }

    public boolean isExtended() {
        return this.getBlockState().getValue(SlickerBlock.EXTENDED);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level == null) return;
        if (this.level.isClientSide) {
            this.tickClient();
            return;
        }
        if (!(this.level instanceof ServerLevel serverLevel)) return;

        Direction facing = this.getBlockState().getValue(SlickerBlock.FACING);

        // Called every tick while retracted; release() does nothing when nothing is held.
        if (!this.isExtended()) {
            this.release();
            return;
        }

        if (this.attachedPos != null) {
            // The target's face that looks back at this slicker.
            Direction support = this.attachedFace != null ? this.attachedFace : facing.getOpposite();
            if (!isValidTarget(serverLevel, this.attachedPos, support)) {
                this.release();
            }
        }
        // Forget a constraint that is no longer valid.
        if (this.constraint != null && !this.constraint.isValid()) {
            this.constraint = null;
            this.attachedPos = null;
        }
        // Holds at most one constraint; while unattached it probes again every tick.
        if (this.constraint == null) {
            this.tryAttach(serverLevel, facing);
        }
    }

    private void tickClient() {
        // Advance the animation before the early return so a chase in progress keeps moving.
        this.piston.tickChaser();
        final boolean extended = this.isExtended();
        if (extended == this.wasExtended) return;
        this.wasExtended = extended;
        // At 0.4 per tick, linear, a full stroke takes three ticks (0.4, 0.8, 1.0).
        this.piston.chase(extended ? 1 : 0, 0.4, LerpedFloat.Chaser.LINEAR);
        SuperGlueItem.spawnParticles(this.level, this.worldPosition, this.getBlockState().getValue(SlickerBlock.FACING), extended);
        this.level.playLocalSound(this.worldPosition, extended ? CWKineticsSounds.DOINK : CWKineticsSounds.BOING, SoundSource.BLOCKS, 0.35f, extended ? 0.75f : 0.20f, false);
    }

    private void tryAttach(ServerLevel level, Direction facing) {
        // Centre of this block's face on the facing side; e.g. pos (0,0,0) facing east gives (1,
        // 0.5, 0.5), and the ray ends at (1.75, 0.5, 0.5).
        Vec3 origin = new Vec3(this.worldPosition.getX() + 0.5 + facing.getStepX() * 0.5, this.worldPosition.getY() + 0.5 + facing.getStepY() * 0.5, this.worldPosition.getZ() + 0.5 + facing.getStepZ() * 0.5);
        Vec3 end = origin.add(facing.getStepX() * RAY_LENGTH, facing.getStepY() * RAY_LENGTH, facing.getStepZ() * RAY_LENGTH);
        BlockHitResult hit = level.clip(new ClipContext(origin, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        if (hit.getType() == HitResult.Type.MISS) return;

        BlockPos hitPos = hit.getBlockPos();
        // The hit face points back toward the probe, so it must be the sturdy one.
        if (!isValidTarget(level, hitPos, hit.getDirection())) return;

        ServerSubLevel ourSub = containing(level, this.worldPosition);
        ServerSubLevel theirSub = containing(level, hitPos);
        // Both in the same sub-level, or both in the plain world (null), leaves nothing to
        // constrain.
        if (ourSub == theirSub) return;

        // A block outside any sub-level uses the identity orientation.
        Quaterniondc ourOrientation = ourSub != null ? ourSub.logicalPose().orientation() : new Quaterniond();
        Quaterniondc theirOrientation = theirSub != null ? theirSub.logicalPose().orientation() : new Quaterniond();

        Vector3d ourNormal = ourOrientation.transform(new Vector3d(facing.getStepX(), facing.getStepY(), facing.getStepZ()));
        // The hit face looks back at the probe, so its reverse is compared with our facing.
        Vector3d theirNormal = theirOrientation.transform(new Vector3d(-hit.getDirection().getStepX(), -hit.getDirection().getStepY(), -hit.getDirection().getStepZ()));
        double dot = ourNormal.dot(theirNormal);
        Vector3d ax = new Vector3d(ourNormal);
        ax.cross(theirNormal);
        // Stop when the normals are 90° or more apart.
        if (dot < 1.0e-6) return;

        // Clamp rounding above 1, which would make acos return NaN. Near-parallel normals leave
        // no mismatch, and their cross product is too short to normalize into an axis.
        double angle = ax.lengthSquared() < 1.0e-12 ? 0.0 : Math.acos(Math.min(1.0, dot));
        if (angle > Math.toRadians(ANGLE_TOLERANCE)) return;

        // Their orientation with the measured mismatch rotated out, expressed relative to ours;
        // the conjugate is the inverse of a unit quaternion.
        Quaterniond targetRel = angle == 0.0 ? new Quaterniond() : new Quaterniond().rotateAxis(-angle, ax.normalize());
        targetRel.mul(theirOrientation).premul(ourOrientation.conjugate(new Quaterniond()));

        FixedConstraintConfiguration config = new FixedConstraintConfiguration(new Vector3d(origin.x, origin.y, origin.z), new Vector3d(hit.getLocation().x, hit.getLocation().y, hit.getLocation().z), targetRel);

        ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
        this.constraint = (FixedConstraintHandle) container.physicsSystem().getPipeline().addConstraint(ourSub, theirSub, config);
        // Remember the target only if the pipeline returned a constraint; otherwise try again next
        // tick.
        this.attachedPos = this.constraint != null ? hitPos : null;
        this.attachedFace = hit.getDirection();
    }

    /** Drops the held constraint, if any, and forgets where we were pointed. Idempotent. */
    private void release() {
        if (this.constraint != null) {
            this.constraint.remove();
            this.constraint = null;
        }
        this.attachedPos = null;
    }

    private static boolean isValidTarget(ServerLevel level, BlockPos pos, Direction faceTowardsUs) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        // RIGID accepts only faces that are fully solid, not partial ones.
        return state.isFaceSturdy(level, pos, faceTowardsUs, SupportType.RIGID);
    }

    @Nullable
    private static ServerSubLevel containing(ServerLevel level, BlockPos pos) {
        SubLevel sub = Sable.HELPER.getContaining(level, pos);
        // Any sub-level that is not server-side counts as none.
        return sub instanceof ServerSubLevel server ? server : null;
    }

    @Override
    public void destroy() {
        // Drop the constraint so it does not outlive the block; calling release() again from
        // remove() is harmless.
        this.release();
        super.destroy();
    }

    @Override
    public void remove() {
        this.release();
        super.remove();
    }

}
