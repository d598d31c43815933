package org.alrolio.clockwork.content.curiosities.tools.wanderwand

import kotlin.math.sin
import org.alrolio.clockwork.util.EaseHelper

/**
 * The wand arm's motion since the wand came into the hand at [startTick]: the arm rises to point
 * the wand over [RAISE_TICKS] and then sways gently; each click flicks it up and rolls it, dying
 * out over [FLICK_TICKS].
 */
class WanderwandAnimation(val startTick: Long) {
    private var clickTick: Long? = null

    /** lower: 1 at rest, 0 with the wand pointed; tilt and roll in degrees-like units. */
    data class Pose(val lower: Float, val tilt: Float, val roll: Float)

    fun click(gameTime: Long) {
        clickTick = gameTime
    }

    fun sample(gameTime: Long, partialTick: Float): Pose {
        val age = (gameTime - startTick + partialTick).coerceAtLeast(0f)
        val lower = 1f - EaseHelper.easeOutExpo((age / RAISE_TICKS).coerceAtMost(1f))
        // Full at the click, then falling off quadratically to nothing after FLICK_TICKS.
        val kick = clickTick?.let { (1f - (gameTime - it + partialTick).coerceAtLeast(0f) / FLICK_TICKS).coerceAtLeast(0f) } ?: 0f
        val sway = sin(age * SWAY_RATE)
        return Pose(lower, FLICK_TILT * kick * kick + SWAY * sway, -FLICK_ROLL * kick * kick + SWAY * sway)
    }

    companion object {
        const val RAISE_TICKS = 6f
        const val FLICK_TICKS = 8f
        const val FLICK_TILT = 30f
        const val FLICK_ROLL = 20f
        const val SWAY = 3f
        const val SWAY_RATE = 0.08f
    }
}
