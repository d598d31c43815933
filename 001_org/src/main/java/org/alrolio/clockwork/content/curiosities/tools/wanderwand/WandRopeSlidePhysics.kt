package org.alrolio.clockwork.content.curiosities.tools.wanderwand

import net.minecraft.class_238
import net.minecraft.class_243
import kotlin.math.ceil
import kotlin.math.pow

/**
 * Shared movement laws for rope sliding.
 */
object WandRopeSlidePhysics {
    // Speed cap along the rope, independent of the curve length.
    const val MAX_SPEED = 0.7

    /**
     * Result of one tick group; finished is true only when the rider is pinned at an end and still
     * moving outward.
     */
    data class Step(
        val parameter: Double,
        val speed: Double,
        val finished: Boolean,
    )

    /**
     * Gravity acts as scalar acceleration along the rope tangent. Negative `sin(θ)` means the
     * rope endpoint is lower, so the player speeds up toward that end.
     */
    fun step(curve: WandRopeCurve, parameter: Double, speed: Double, ticks: Double = 1.0): Step {
        val derivative = curve.derivative(parameter)
        val derivativeLength = derivative.method_1033()
        /**
         * A near-zero derivative would blow up the division below, so the slide stops there.
         */
        if (derivativeLength < 0.01) return Step(parameter, 0.0, true)

        val along = derivative.field_1351 / derivativeLength
        /**
         * With along = -0.5, speed 0 and one tick: 0 + 0.02 = 0.02, then damped to 0.0199.
         */
        val newSpeed = (speed - along * 0.04 * ticks)
            .let { it * 0.995.pow(ticks) }
            .coerceIn(-MAX_SPEED, MAX_SPEED)
        /**
         * Converts distance to curve parameter: speed 0.5 over derivative length 10 advances 0.05.
         */
        val newParam = parameter + newSpeed * ticks / derivativeLength
        val clamped = newParam.coerceIn(0.0, 1.0)
        val finished = (clamped <= 0.0 && newSpeed < 0.0) || (clamped >= 1.0 && newSpeed > 0.0)
        return Step(clamped, newSpeed, finished)
    }

    /** Velocity-carrying spring follower toward the target. */
    fun follow(position: class_243, velocity: class_243, target: class_243, targetMotion: class_243): class_243 {
        val spring = target.method_1020(position).method_1021(0.25)
        val damping = velocity.method_1020(targetMotion).method_1021(0.65)
        val updated = targetMotion.method_1019(damping).method_1019(spring).method_1031(0.0, 0.08, 0.0)
        // 2.25 is 1.5 squared, so the result's length is capped at 1.5.
        return if (updated.method_1027() > 2.25) updated.method_1029().method_1021(1.5) else updated
    }

    fun clearSweep(box: class_238, movement: class_243, clear: (class_238) -> Boolean): Boolean {
        // 64 is 8 squared. A NaN length passes this comparison, so the finite check below is still
        // needed.
        if (movement.method_1027() > 64.0) return false
        if (!movement.method_1027().isFinite()) return false

        // Samples are at most 0.2 apart, and zero movement still gets one.
        val samples = ceil(movement.method_1033() / 0.2).toInt().coerceAtLeast(1)
        val step = movement.method_1021(1.0 / samples)
        return (0 until samples).all { index ->
            clear(box.method_997(step.method_1021(index.toDouble())).method_18804(step).method_1011(1.0E-3))
        }
    }
}
