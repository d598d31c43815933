package org.alrolio.clockwork.content.contraptions.phys.bearing;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.createmod.catnip.math.AngleHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.alrolio.clockwork.config.ClockworkConfig;

/**
 * 轴承伺服的控制策略：决定目标角度如何推进、是否驱动以及所用的刚度/阻尼/摩擦。
 * <p>
 * 默认值取自 {@link ClockworkConfig} 的服务端配置。
 */
public interface BearingControl {
    /**
     * 每游戏刻推进目标角（度）。默认按角速度累加并取模到 [0, 360)。
     *
     * @param targetDegrees              上一游戏刻的相对角（度）
     * @param angularSpeedDegreesPerTick 本游戏刻的角速度（度 / 游戏刻）
     * @return 新的相对角（度）
     */
    default double advanceDegrees(final double targetDegrees, final double angularSpeedDegreesPerTick) {
        // Results stay in [0, 360). For example, 350 + 20 gives 10, and 5 - 10 gives 355.
        double next = (targetDegrees + angularSpeedDegreesPerTick) % 360.0;
        if (next < 0.0) {
            next += 360.0;
        }
        return next;
    }

    /**
     * 是否驱动从构件；为 false 时实体只留转轴摩擦。
     *
     * @param ctx 轴承控制上下文
     * @return 是否应写入伺服目标
     */
    default boolean driven(final Context ctx) {
        return true;
    }

    /**
     * 目标相对角（弧度）。仅当 {@link #driven} 为 true 时调用。
     *
     * @param ctx 轴承控制上下文
     * @return 目标相对角（弧度）
     */
    double goalRadians(Context ctx);

    default double stiffness() {
        return ClockworkConfig.server().bearingStiffness.getF();
    }

    default double damping() {
        return ClockworkConfig.server().bearingDamping.getF();
    }

    default double friction() {
        return ClockworkConfig.server().bearingFriction.getF();
    }

    /**
     * A value of zero or less makes the entity skip the speed clamp.
     */
    default float maxSpeed() {
        return ClockworkConfig.server().bearingMaxSpeed.getF();
    }

    /**
     * 伺服所需的上下文。
     *
     * @param level             世界
     * @param pos               轴承位置
     * @param attached          挂接的从构件
     * @param lastTargetDegrees 上一游戏刻目标角（度）
     * @param targetDegrees     本游戏刻目标角（度）
     * @param partialTick       物理子步在当前游戏刻内的进度
     * @param redstoneSignal    最强相邻红石信号
     */
    record Context(
        Level level,
        BlockPos pos,
        ServerSubLevel attached,
        double lastTargetDegrees,
        double targetDegrees,
        double partialTick,
        int redstoneSignal
    ) {
        /**
         * @return 按 partialTick 在两次目标角之间插值的相对角（度）
         */
        public double interpolatedDegrees() {
            // Both angles are wrapped to [0, 360), so a step across 0° lies between values near
            // 360 and near 0.
            return AngleHelper.angleLerp(this.partialTick, this.lastTargetDegrees, this.targetDegrees);
        }
    }
}
