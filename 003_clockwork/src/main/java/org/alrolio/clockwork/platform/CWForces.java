package org.alrolio.clockwork.platform;

import dev.ryanhcode.sable.api.physics.force.ForceGroup;
import dev.ryanhcode.sable.api.physics.force.ForceGroups;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * 载具物理力的门面：把力/冲量施在 {@link ServerSubLevel} 的力组上，以及 sub-level 的
 * 标量读取（惯量等）。各入口经此单点调用。
 */
public final class CWForces {
    private CWForces() {
    }

    // ==================== 力/冲量 ====================

    /**
     * 在 sub-level 局部坐标 {@code localPos} 施**冲量**到 {@code group}。
     */
    public static void pointImpulse(
        final ServerSubLevel ship, final ForceGroup group,
        final Vector3dc localPos, final Vector3dc impulse
    ) {
        // The group's queued force holder is created on first use.
        ship.getOrCreateQueuedForceGroup(group).applyAndRecordPointForce(localPos, impulse);
    }

    /** 点**力**：乘以 {@code dt} 换算成冲量后施加。 */
    public static void pointForce(
        final ServerSubLevel ship, final ForceGroup group,
        final Vector3dc localPos, final Vector3dc force, final double dt
    ) {
        // The force is copied before scaling, so the caller's vector is unchanged. Example:
        // (0,100,0) at dt 0.05 gives an impulse of (0,5,0).
        pointImpulse(ship, group, localPos, new Vector3d(force).mul(dt));
    }

    /** 施**扭矩冲量**到 {@code group} 的扭矩总量。 */
    public static void torqueImpulse(final ServerSubLevel ship, final ForceGroup group, final Vector3dc impulse) {
        ship.getOrCreateQueuedForceGroup(group).getForceTotal().applyTorqueImpulse(impulse);
    }

    /** 扭矩：乘以 {@code dt} 换算成扭矩冲量后施加。 */
    public static void torque(
        final ServerSubLevel ship, final ForceGroup group, final Vector3dc torque, final double dt
    ) {
        // The torque is copied the same way before scaling by dt.
        torqueImpulse(ship, group, new Vector3d(torque).mul(dt));
    }

    // ==================== 力组（登记表） ====================

    /** 推进的力组。 */
    public static ForceGroup propulsion() {
        return ForceGroups.PROPULSION.get();
    }

    /** 气球升力的力组。 */
    public static ForceGroup balloonLift() {
        return ForceGroups.BALLOON_LIFT.get();
    }

    /** 磁力的力组。 */
    public static ForceGroup magneticForce() {
        return ForceGroups.MAGNETIC_FORCE.get();
    }

    // ==================== 纯数学 ====================

    /**
     * 把 {@code vec} 就地裁到长度 {@code max} 内（零或负的 {@code max} 视为禁用）。
     */
    public static void clampInPlace(final Vector3d vec, final double max) {
        // A max of zero or below disables clamping and leaves vec as it is.
        if (max <= 0) {
            return;
        }
        // Comparing squared lengths avoids a square root. normalize(max) keeps the direction:
        // (3,4,0) with max 2.5 becomes (1.5,2,0).
        if (vec.lengthSquared() > max * max) {
            vec.normalize(max);
        }
    }

    // ==================== 子空间标量读取 ====================

    /**
     * sub-level 帧中绕局部轴 {@code localAxis} 的转动惯量 {@code Iₐₐ = axisᵀ 𝓘 axis}。
     *
     * @return 有限且为正的轴惯量；sub-level 已移除或结果不可用时返回 NaN
     */
    public static double inertiaAlong(final ServerSubLevel ship, final Vector3dc localAxis) {
        if (ship.isRemoved()) {
            return Double.NaN;
        }
        final Vector3d scratch = new Vector3d();
        // Computes axisᵀ·I·axis. If the axis is not unit length, the result scales by its squared
        // length.
        final double q = ship.getMassTracker().getInertiaTensor()
            .transform(localAxis, scratch).dot(localAxis);
        // NaN, infinite, zero and negative values all become NaN, so callers test a single value.
        return Double.isFinite(q) && q > 0 ? q : Double.NaN;
    }
}
