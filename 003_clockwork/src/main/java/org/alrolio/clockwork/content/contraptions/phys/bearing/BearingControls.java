/*
 * Four BearingControl strategies used by bearing entities. Continuous inherits the wrapping
 * advance and interpolates its goal. Locked holds the angle fixed and swaps in the lock stiffness
 * and damping. Free reports itself as undriven, so the entity applies only friction. Oscillating
 * keeps its own phase and maps it to a sine angle. Oscillating is the only class here with
 * per-instance state.
 */
package org.alrolio.clockwork.content.contraptions.phys.bearing;

import net.createmod.catnip.math.AngleHelper;

import org.alrolio.clockwork.config.ClockworkConfig;

/**
 * 旋转轴承的具体控制策略：连续、锁定、自由与摆动。
 */
public final class BearingControls {
    /**
     * The private constructor means the class only serves as a holder for the nested strategies.
     */
    private BearingControls() {
    }

    /**
     * 连续转速轴承：沿用默认的循环累加，目标为插值后的角度。
     */
    public static final class Continuous implements BearingControl {
        @Override
        public double goalRadians(final Context ctx) {
            return AngleHelper.rad(ctx.interpolatedDegrees());
        }
    }

    /**
     * 锁定轴承：目标角不随转速推进，并使用锁定用的刚度与阻尼。
     */
    public static final class Locked implements BearingControl {
        /**
         * 目标角保持不变，不随转速累加。
         *
         * @param targetDegrees              上一游戏刻的相对角（度）
         * @param angularSpeedDegreesPerTick 本游戏刻的角速度（度 / 游戏刻，忽略）
         * @return 原样返回 targetDegrees
         */
        @Override
        public double advanceDegrees(final double targetDegrees, final double angularSpeedDegreesPerTick) {
            // Because the angle never changes, the entity never wakes sub-levels for Locked; the
            // held angle is 0 after assemble, or whatever setTargetAngleDegrees or NBT supplied.
            return targetDegrees;
        }

        /**
         * @param ctx 轴承控制上下文
         * @return true —— 始终驱动
         */
        @Override
        public boolean driven(final Context ctx) {
            return true;
        }

        /**
         * @param ctx 轴承控制上下文
         * @return 目标相对角（弧度）
         */
        @Override
        public double goalRadians(final Context ctx) {
            return AngleHelper.rad(ctx.interpolatedDegrees());
        }

        @Override
        public double stiffness() {
            return ClockworkConfig.server().bearingLockStiffness.getF();
        }

        @Override
        public double damping() {
            return ClockworkConfig.server().bearingLockDamping.getF();
        }
    }

    /**
     * 自由轴承：不驱动从构件，只留转轴摩擦。
     */
    public static final class Free implements BearingControl {
        @Override
        public boolean driven(final Context ctx) {
            return false;
        }

        @Override
        public double goalRadians(final Context ctx) {
            // The entity never reaches this, because driven returns false and refreshServo takes
            // the friction branch first.
            return 0.0;
        }
    }

    /**
     * 来回摆动轴承：按轴转速累积相位，输出在 [-amplitude, +amplitude] 区间内的正弦角度。
     * <p>
     * 累积相位而非直接取正弦输出，这样转速变化只改变相位前进速度，不会导致输出跳变。
     */
    public static final class Oscillating implements BearingControl {
        // 持续累积的相位（弧度）
        private double phase;

        /**
         * 按角速度绝对值累积相位并输出正弦角度，正反转对称。
         *
         * @param targetDegrees              上一游戏刻的相对角（度，忽略，相位自计）
         * @param angularSpeedDegreesPerTick 本游戏刻的角速度（度 / 游戏刻）
         * @return 新的相对角（度，正弦输出）
         */
        @Override
        public double advanceDegrees(final double targetDegrees, final double angularSpeedDegreesPerTick) {
            final double perDegree = ClockworkConfig.server().flapPhasePerShaftDegree.getF();
            // Example: with perDegree 0.01 and a speed of -6, phase grows by 0.06, the same as it
            // would for +6.
            this.phase += Math.abs(angularSpeedDegreesPerTick) * perDegree;
            // 相位超过 2π 时回绕，防止漂移
            if (this.phase > Math.TAU) {
                // This subtracts only once per call, which keeps the phase within one turn as long
                // as a single step stays below 2π.
                this.phase -= Math.TAU;
            }
            // [-1, 1] × 振幅（度）；负值加 360 换到 [0, 360) 度制，使中位落在 0°。
            final double degrees = Math.sin(this.phase) * ClockworkConfig.server().flapAmplitudeDegrees.getF();
            // Example: a sine of -0.5 with an amplitude of 30 gives -15, which is stored as 345.
            return degrees < 0.0 ? degrees + 360.0 : degrees;
        }

        /**
         * @param ctx 轴承控制上下文
         * @return 与 {@link Continuous} 同：按 partialTick 插值的相对角（弧度）
         */
        @Override
        public double goalRadians(final Context ctx) {
            return AngleHelper.rad(ctx.interpolatedDegrees());
        }

        /**
         * 清零相位，使摆动从中位重新开始。
         */
        public void reset() {
            // Only the phase is cleared; the entity's stored target angle changes on the next
            // advance.
            this.phase = 0.0;
        }
    }
}
