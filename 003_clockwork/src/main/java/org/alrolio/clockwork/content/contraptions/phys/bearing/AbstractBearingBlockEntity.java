/*
 * Server-side base for physics bearings. On a toggle, it assembles the blocks in front of the
 * bearing into a separate sub-level, stores that sub-level's id and anchor offset, and joins it to
 * the containing body with a constraint from the physics pipeline. Each server tick,
 * checkPersistence creates or drops that constraint as the sub-level appears or vanishes, and the
 * target angle advances from the kinetic speed through the subclass's BearingControl. A static
 * hook, registered once, walks the shared ACTIVE set on each physics tick and calls refreshServo.
 * The target angle, id and offset persist in NBT.
 */
package org.alrolio.clockwork.content.contraptions.phys.bearing;

import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.contraptions.IDisplayAssemblyExceptions;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.api.physics.constraint.ConstraintJointAxis;
import dev.ryanhcode.sable.api.physics.constraint.PhysicsConstraintConfiguration;
import dev.ryanhcode.sable.api.physics.constraint.PhysicsConstraintHandle;
import dev.ryanhcode.sable.api.physics.constraint.RotaryConstraintConfiguration;
import dev.ryanhcode.sable.api.physics.constraint.RotaryConstraintHandle;
import dev.ryanhcode.sable.companion.math.JOMLConversion;
import dev.ryanhcode.sable.platform.SableEventPlatform;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.simulated_team.simulated.util.SimAssemblyHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.alrolio.clockwork.platform.CWAssembly;
import org.alrolio.clockwork.platform.CWForces;
import org.alrolio.clockwork.platform.CWSubLevels;

/**
 * 物理轴承的实体基类：负责子级装配生命周期与伺服约束。
 */
public abstract class AbstractBearingBlockEntity extends KineticBlockEntity implements IDisplayAssemblyExceptions,
        BlockEntitySubLevelActor {
    /**
     * Id of the assembled sub-level; isAssembled tests only this field, and the sub-level itself
     * is looked up again through CWSubLevels each time it is needed.
     */
    @Nullable private UUID subLevelID;
    /**
     * 装配后的锚点相对装配原点的偏移；为 null 表示当前尚未装配。
     */
    @Nullable private BlockPos assembleOffset;
    /**
     * Constraint between the containing body and the sub-level. checkPersistence recreates it
     * whenever it is null or invalid, and disassemble, invalidate and remove tear it down.
     */
    @Nullable private PhysicsConstraintHandle handle;
    /**
     * Stores the last assembly failure and writes it to NBT so getLastAssemblyException can report
     * it after a reload or on the client.
     */
    @Nullable private AssemblyException lastException;
    /**
     * Set by toggleAssembled and cleared at the start of the next server tick, so the assemble or
     * disassemble itself runs inside tick.
     */
    protected boolean assembleNextTick;
    /**
     * True while this bearing assembles, disassembles or is carried by another assembly; remove()
     * skips disassembly while it is set.
     */
    private boolean moving;
    /**
     * Limits the constraint-failure warning to one log line per run of failures; a successful
     * attach clears it.
     */
    private boolean constraintAttachWarned;

    // bearing 控制状态，单位为度。
    protected double targetAngleDegrees;
    /**
     * Target angle of the previous game tick; refreshServo passes both angles to Context so
     * physics ticks can interpolate between them.
     */
    protected double lastTargetAngleDegrees;

    /**
     * Bearings serviced by the physics hook, compared by identity rather than by any equals the
     * block entity defines.
     */
    private static final Set<AbstractBearingBlockEntity> ACTIVE =
        Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Reused snapshot of ACTIVE, so entries can be removed from ACTIVE while the loop walks the
     * copy.
     */
    private static final List<AbstractBearingBlockEntity> SCRATCH = new ArrayList<>();
    private static boolean hookRegistered;

    protected AbstractBearingBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    /**
     * 把统一轴承伺服注册到 Sable 物理 tick，重复调用无效果。
     */
    public static void registerPhysicsHook() {
        if (hookRegistered) {
            return;
        }
        hookRegistered = true;
        SableEventPlatform.INSTANCE.onPhysicsTick(AbstractBearingBlockEntity::physicsSubstep);
    }

    private static void physicsSubstep(final SubLevelPhysicsSystem physicsSystem, final double timeStep) {
        if (ACTIVE.isEmpty()) {
            return;
        }
        SCRATCH.clear();
        SCRATCH.addAll(ACTIVE);
        for (final AbstractBearingBlockEntity bearing : SCRATCH) {
            if (bearing.isRemoved()) {
                ACTIVE.remove(bearing);
                continue;
            }
            // The physics system reports a single level, so bearings belonging to other levels are
            // skipped on this call.
            if (bearing.level == physicsSystem.getLevel()) {
                bearing.refreshServo();
            }
        }
        SCRATCH.clear();
    }

    /**
     * 当前前方朝向，作为单个轴承方块装配时的中心面，变体实现必须提供。
     */
    protected abstract Direction getFacing();

    /**
     * 子类提供伺服的运动控制策略。
     */
    protected abstract BearingControl getControl();

    /**
     * 装配原点位于轴承方块的前方一格。
     */
    protected BlockPos getAssemblyOrigin() {
        // Example: a bearing at (0,64,0) facing NORTH has its origin at (0,64,-1).
        return this.worldPosition.relative(this.getFacing());
    }

    /**
     * 子类需要维护自己的控制器时可重写该钩子。
     */
    protected void onServerTick() {
    }

    public boolean isAssembled() {
        return this.subLevelID != null;
    }

    @Nullable
    public UUID getSubLevelID() {
        return this.subLevelID;
    }

    /**
     * 已装配子级锚点对应的方块坐标；未装配时为 null。
     */
    @Nullable
    public BlockPos getAssembledAnchor() {
        // Example: origin (0,64,-1) with offset (1,0,0) gives the anchor (1,64,-1).
        return this.assembleOffset == null ? null :
            this.getAssemblyOrigin().offset(this.assembleOffset);
    }

    public double getTargetAngleDegrees() {
        return this.targetAngleDegrees;
    }

    public void setTargetAngleDegrees(final double degrees) {
        // Copying the wrapped value into last stops the servo from interpolating across the jump;
        // for example, -30 is stored as 330 in both fields.
        this.targetAngleDegrees = wrapDegrees(degrees);
        this.lastTargetAngleDegrees = this.targetAngleDegrees;
    }

    public void toggleAssembled() {
        this.assembleNextTick = true;
    }

    /**
     * Called before another assembly carries this block. moving is set first so that remove()
     * during the carry does not disassemble again.
     */
    public void onBeforeMovedByAssembly() {
        if (this.level == null || this.level.isClientSide) {
            return;
        }
        this.moving = true;
        if (this.isAssembled()) {
            this.disassemble();
            // The finally block in disassemble resets moving to false, so it is raised again here
            // for the rest of the carry.
            this.moving = true;
        }
    }

    /**
     * After being carried, the link to the old sub-level is dropped without disassembling it, and
     * the bearing comes out unassembled.
     */
    public void onAfterMovedByAssembly() {
        this.moving = false;
        this.removeHandle();
        this.subLevelID = null;
        this.assembleOffset = null;
    }

    @Nullable
    protected ServerSubLevel getAttachedSubLevel() {
        if (this.level == null || this.subLevelID == null) {
            return null;
        }
        // Unknown ids, non-server sub-levels and removed sub-levels all yield null, and every
        // caller treats null as "not attached".
        return CWSubLevels.byId(this.level, this.subLevelID) instanceof final ServerSubLevel server && !server.isRemoved()
            ? server : null;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level == null || this.level.isClientSide) {
            return;
        }

        if (this.assembleNextTick) {
            this.assembleNextTick = false;
            if (this.isAssembled()) {
                this.disassemble();
            } else {
                this.assemble();
            }
        }

        // checkPersistence runs before the angle advances, so a sub-level lost this tick clears
        // state before any control work.
        final ServerSubLevel attached = this.getAttachedSubLevel();
        this.checkPersistence(attached);
        if (attached != null) {
            this.advanceTargetAngle();
        }
        this.onServerTick();
    }

    private void advanceTargetAngle() {
        // Because last is saved before the pause check, last equals target while paused and the
        // interpolated goal stays still.
        this.lastTargetAngleDegrees = this.targetAngleDegrees;
        if (CWSubLevels.paused(this.level)) {
            return;
        }
        final BearingControl control = this.getControl();
        final float maxSpeed = control.maxSpeed();
        // A maxSpeed of zero or less turns the clamp off; with maxSpeed 64, a speed of -128
        // becomes -64.
        final float rpm = maxSpeed > 0.0F ?
            Mth.clamp(this.getSpeed(), -maxSpeed, maxSpeed) : this.getSpeed();
        // advanceDegrees treats this value as degrees per game tick.
        double angularSpeed = convertToAngular(rpm);
        // The sign is flipped for facings along a negative axis direction, such as NORTH, WEST or
        // DOWN.
        if (this.getFacing().getAxisDirection() == Direction.AxisDirection.NEGATIVE) {
            angularSpeed = -angularSpeed;
        }
        this.targetAngleDegrees = wrapDegrees(
            control.advanceDegrees(this.targetAngleDegrees, angularSpeed));
        // 目标角度发生变化时唤醒两侧可能休眠的子级。
        if (angularSpeed != 0.0 && this.targetAngleDegrees != this.lastTargetAngleDegrees) {
            CWSubLevels.wakeUp(this.level, this.getAttachedSubLevel());
            CWSubLevels.wakeUp(this.level, CWSubLevels.containingServer(this.level, this.worldPosition));
        }
    }

    private static double wrapDegrees(final double degrees) {
        // Java % keeps the dividend's sign: -30 % 360 is -30, which becomes 330, while 725 gives
        // 5.
        final double wrapped = degrees % 360.0;
        return wrapped < 0.0 ? wrapped + 360.0 : wrapped;
    }

    public void assemble() {
        if (this.level == null || this.level.isClientSide || this.isAssembled()) {
            return;
        }

        // 原点周围区块尚未加载时跳过，之后再试。
        if (!CWAssembly.isAreaLoaded(this.level, this.getAssemblyOrigin(), 1)) {
            return;
        }

        this.moving = true;
        try {
            // A null result means nothing was assembled; the bearing stays unassembled and no
            // error is recorded.
            final SimAssemblyHelper.AssemblyResult result = CWAssembly.assembleSingle(this.level, this.worldPosition,
                this.getAssemblyOrigin(), false, false);
            // A completed call clears the earlier error even when the result is null.
            this.lastException = null;
            if (result != null) {
                // 新装配的相对角度从 0 开始。
                this.subLevelID = result.subLevel().getUniqueId();
                this.assembleOffset = result.offset();
                this.targetAngleDegrees = 0.0;
                this.lastTargetAngleDegrees = 0.0;
                // The bearing joins ACTIVE at once, but the constraint is built by the next tick's
                // checkPersistence because handle is still null.
                ACTIVE.add(this);
            }
        } catch (final AssemblyException e) {
            // The failure is kept for display, the bearing stays unassembled, and sendData below
            // still syncs that state.
            this.lastException = e;
        } finally {
            this.moving = false;
        }
        this.sendData();
    }

    public void disassemble() {
        if (this.level == null || this.level.isClientSide || !this.isAssembled()) {
            return;
        }
        this.moving = true;
        try {
            this.removeHandle();
            final ServerSubLevel attached = this.getAttachedSubLevel();
            // If the sub-level is already gone, only the local state below is cleared.
            if (attached != null && this.assembleOffset != null) {
                // 按装配时记录的偏移把子级放回装配原点处。
                final BlockPos localAnchor = this.getAssemblyOrigin().offset(this.assembleOffset);
                CWAssembly.disassemble(this.level, attached, localAnchor, this.getAssemblyOrigin(), Rotation.NONE, true);
            }
            this.subLevelID = null;
            this.assembleOffset = null;
            this.targetAngleDegrees = 0.0;
            this.lastTargetAngleDegrees = 0.0;
            ACTIVE.remove(this);
        } finally {
            this.moving = false;
        }
        this.sendData();
    }

    private void checkPersistence(final @Nullable ServerSubLevel attached) {
        // An invalid handle is dropped here so that the code further down attaches a fresh one.
        if (this.handle != null && !this.handle.isValid()) {
            this.handle = null;
        }
        if (this.subLevelID == null) {
            this.removeHandle();
            ACTIVE.remove(this);
            return;
        }
        if (attached == null) {
            // 所在区块未加载时找不到子级只是临时状态，保留装配。
            if (!CWAssembly.isAreaLoaded(this.level, this.worldPosition, 1)) {
                return;
            }
            // The area is loaded but the sub-level is missing, so it is treated as gone: the
            // bearing reverts to unassembled and syncs to clients.
            this.removeHandle();
            this.subLevelID = null;
            this.assembleOffset = null;
            ACTIVE.remove(this);
            this.sendData();
            return;
        }
        // If the attach fails, handle stays null, and the attach is tried again on the next tick.
        if (this.handle == null) {
            this.attachConstraint(attached);
        }
        // Re-adds the bearing after an NBT load, because read restores the id but does not
        // register in ACTIVE.
        ACTIVE.add(this);
    }

    /**
     * 约束类型由变体选择，默认使用旋转约束。
     *
     * @return 连接父体与子级锚点的配置
     */
    protected PhysicsConstraintConfiguration<?> createConstraint(final Vector3d anchorPos, final Vector3d attachPos,
        final Vector3d axis) {
        // Both sides get the same axis; a copy is passed for the second one, so the two vectors
        // are separate objects.
        return new RotaryConstraintConfiguration(anchorPos, attachPos, axis, new Vector3d(axis));
    }

    /**
     * 伺服马达作用的约束轴。
     */
    protected ConstraintJointAxis driveAxis() {
        return RotaryConstraintHandle.DEFAULT_AXIS;
    }

    private void attachConstraint(final ServerSubLevel attached) {
        if (this.level == null || this.assembleOffset == null) {
            return;
        }
        // Without a pipeline, nothing happens; checkPersistence retries on the next tick because
        // handle stays null.
        final PhysicsPipeline pipeline = CWSubLevels.pipeline(this.level);
        if (pipeline == null) {
            return;
        }

        // 转轴沿轴承朝向；父侧锚点与子级锚点都位于该轴上。
        final Direction facing = this.getFacing();
        // The unit normal of the facing; for example, UP gives (0,1,0).
        final Vector3d axis = JOMLConversion.toJOML(Vec3.atLowerCornerOf(facing.getNormal()));
        final Vector3d anchorPos = JOMLConversion.toJOML(this.worldPosition
            .relative(facing).getCenter());
        // 子级锚点沿转轴向轴承方向回退极小量。
        final Vector3d attachPos = JOMLConversion.toJOML(this.getAssemblyOrigin()
            .offset(this.assembleOffset).getCenter()).sub(new Vector3d(axis).mul(0.001));
        // This may be null when the bearing sits in the world; addConstraint receives that null as
        // one side, and effectiveInertia treats it as fixed.
        final ServerSubLevel containing = CWSubLevels.containingServer(this.level, this.worldPosition);
        // The bearing and the assembled blocks are the same body, so no constraint is created.
        if (containing == attached) {
            return;
        }

        this.removeHandle();
        try {
            this.handle = pipeline.addConstraint(containing, attached, createConstraint(anchorPos, attachPos, axis));
        } catch (final RuntimeException e) {
            // 建立约束失败时放弃本次，下一游戏刻由 checkPersistence 重试；警告只记录一次。
            this.handle = null;
            if (!this.constraintAttachWarned) {
                this.constraintAttachWarned = true;
                Sable.LOGGER.warn("[CWPhysicsBearing] 无法在 {} 与子空间 {} 之间建立轴承约束：{}；本次跳过，下一游戏刻重试",
                    this.worldPosition, attached.getUniqueId(), e.toString());
            }
            return;
        }
        this.constraintAttachWarned = false;
        // 停用轴承两侧之间的接触生成。
        if (this.handle != null) {
            this.handle.setContactsEnabled(false);
        }
        CWSubLevels.wakeUp(this.level, attached);
        CWSubLevels.wakeUp(this.level, containing);
    }

    /**
     * Runs from the physics hook, not the game tick, and only reads the angles that tick computed.
     */
    private void refreshServo() {
        if (this.level == null || this.level.isClientSide || this.isRemoved() ||
            this.assembleOffset == null || this.subLevelID == null) {
            return;
        }
        // Clearing an invalid handle here lets the next game tick's checkPersistence rebuild it.
        if (this.handle == null || !this.handle.isValid()) {
            this.handle = null;
            return;
        }
        final ServerSubLevel containing = CWSubLevels.containingServer(this.level, this.worldPosition);
        final ServerSubLevel attached = this.getAttachedSubLevel();
        if (attached == null || containing == attached) {
            return;
        }

        final BearingControl control = this.getControl();
        // Carries both angles and the physics partial tick so goalRadians can interpolate within a
        // game tick; the neighbour redstone signal is read here too.
        final BearingControl.Context ctx = new BearingControl.Context(this.level,
            this.worldPosition, attached, this.lastTargetAngleDegrees, this.targetAngleDegrees,
            CWSubLevels.partialPhysicsTick(this.level), this.level.getBestNeighborSignal(this.worldPosition));

        if (!control.driven(ctx)) {
            this.applyFriction(this.handle, control);
            return;
        }

        // 刚度/阻尼按转轴方向的有效惯量缩放（详见 effectiveInertia）。
        final Vector3dc axis = JOMLConversion.toJOML(Vec3.atLowerCornerOf(this.getFacing().getNormal()));
        // Example: with stiffness 10 and an effective inertia of 50, the motor receives stiffness
        // 500.
        final double inertia = this.effectiveInertia(containing, attached, axis);
        this.applyServo(this.handle, ctx, control.goalRadians(ctx),
            control.stiffness() * inertia, control.damping() * inertia);
    }

    /**
     * 伺服缩放所用的转轴方向有效惯量。
     * <p>
     * 有母体时取母体与子构件中的较大者；固定在世界上（containing 为 null）时取子构件自身的惯量。
     *
     * @param containing 母体子级；为 null 表示被固定在世界上
     * @param attached   子构件
     * @param axis       转轴（世界空间单位向量）
     * @return 有效惯量；非有限值时返回 10，且不小于 10
     */
    private double effectiveInertia(@Nullable final dev.ryanhcode.sable.sublevel.ServerSubLevel containing,
        final dev.ryanhcode.sable.sublevel.ServerSubLevel attached, final org.joml.Vector3dc axis) {
        // With no containing body, MAX_VALUE makes min select the attached inertia. Otherwise the
        // larger inertia wins: 4 and 30 give 30, and 4 alone falls to the floor of 10.
        final double inertiaA = containing != null
            ? CWForces.inertiaAlong(containing, axis) : Double.MAX_VALUE;
        final double inertiaB = CWForces.inertiaAlong(attached, axis);
        final double picked = containing != null ? Math.max(inertiaA, inertiaB) : Math.min(inertiaA, inertiaB);
        // 非有限值时保底 10，避免把伺服放大成零或无穷。
        return !Double.isFinite(picked) ? 10.0 : Math.max(10.0, picked);
    }

    /**
     * 把目标角度写入约束的伺服马达。
     *
     * @param constraint  已验证有效的约束句柄
     * @param ctx         本次的控制上下文
     * @param goalRadians 目标相对角（弧度）
     * @param stiffness   已按有效惯量缩放的刚度
     * @param damping     已按有效惯量缩放的阻尼
     */
    protected void applyServo(final PhysicsConstraintHandle constraint, final BearingControl.Context ctx,
        final double goalRadians, final double stiffness, final double damping) {
        constraint.setMotor(this.driveAxis(), goalRadians, stiffness, damping, false, 0.0);
        // 保持两侧之间的接触生成停用。
        constraint.setContactsEnabled(false);
    }

    /**
     * 不被驱动时只留转轴摩擦。
     *
     * @param constraint 已验证有效的约束
     * @param control    当前控制策略（取摩擦系数）
     */
    protected void applyFriction(final PhysicsConstraintHandle constraint, final BearingControl control) {
        // Goal and stiffness are zero and friction goes in the damping slot used by applyServo, so
        // the motor only resists angular velocity.
        constraint.setMotor(this.driveAxis(), 0.0, 0.0, control.friction(), false, 0.0);
    }

    private void removeHandle() {
        if (this.handle != null) {
            this.handle.remove();
            this.handle = null;
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Only the constraint is removed here; the sub-level and the stored id stay.
        this.removeHandle();
    }

    @Override
    public void remove() {
        // 未在移动、已装配且所在区块仍加载时才拆装子级。
        if (this.level != null && !this.level.isClientSide && !this.moving && this.isAssembled() &&
            CWAssembly.isAreaLoaded(this.level, this.worldPosition, 1)) {
            this.disassemble();
        }
        // The handle is removed in every case, including client side and while moving.
        this.removeHandle();
        super.remove();
    }

    @Override
    protected void write(final CompoundTag compound, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.write(compound, registries, clientPacket);
        if (this.subLevelID != null) {
            compound.putUUID("SubLevelID", this.subLevelID);
        }
        if (this.assembleOffset != null) {
            compound.put("AssembleOffset", NbtUtils.writeBlockPos(this.assembleOffset));
        }
        compound.putDouble("TargetAngle", this.targetAngleDegrees);
        AssemblyException.write(compound, registries, this.lastException);
    }

    @Override
    protected void read(final CompoundTag compound, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        // read restores neither ACTIVE nor the handle; checkPersistence re-adds both on the next
        // server tick.
        this.subLevelID = compound.hasUUID("SubLevelID") ? compound.getUUID("SubLevelID") : null;
        this.assembleOffset = compound.contains("AssembleOffset") ?
            NbtUtils.readBlockPos(compound, "AssembleOffset").orElse(null) : null;
        this.targetAngleDegrees = compound.getDouble("TargetAngle");
        // Setting last equal to target means the first physics tick after a load does not
        // interpolate from a stale angle.
        this.lastTargetAngleDegrees = this.targetAngleDegrees;
        this.lastException = AssemblyException.read(compound, registries);
    }

    @Override
    public AssemblyException getLastAssemblyException() {
        return this.lastException;
    }

    protected void setLastAssemblyException(final @Nullable AssemblyException exception) {
        this.lastException = exception;
    }

    @Override
    public @Nullable Iterable<SubLevel> sable$getConnectionDependencies() {
        final ServerSubLevel attached = this.getAttachedSubLevel();
        // Only the attached sub-level is reported as a dependency, and null is returned while
        // unattached.
        return attached == null ? null : List.of(attached);
    }
}
