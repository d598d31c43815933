package org.alrolio.clockwork.content.curiosities.tools.gravitron

/**
 * The arm motion of one Gravitron use that began at [startTick]: a recoil kick that dies out over
 * [RECOIL_TICKS], while the arms ease from [fromLowering] to the weight they now hold, which is the
 * load (0 to 1) after a grab and nothing after any other use.
 */
class GravitronAnimation(
    val action: GravitronAction,
    val startTick: Long,
    load: Float,
    private val fromLowering: Float = 0f,
) {
    private val toLowering = if (action == GravitronAction.GRAB) load.coerceIn(0f, 1f) else 0f

    /** How far the arms are weighed down and kicked up, each from 0 to 1. */
    data class Pose(val lowering: Float, val recoil: Float)

    fun sample(gameTime: Long, partialTick: Float): Pose {
        val age = (gameTime - startTick + partialTick).coerceAtLeast(0f)
        val ease = (age / EASE_TICKS).coerceAtMost(1f)
        // Smoothstep, so the arms neither jump when the load changes nor stop short of it.
        val lowering = fromLowering + (toLowering - fromLowering) * ease * ease * (3f - 2f * ease)
        // Full at the shot, then falling off quadratically to nothing after RECOIL_TICKS.
        val kick = (1f - age / RECOIL_TICKS).coerceAtLeast(0f)
        return Pose(lowering, kick * kick)
    }

    /** A grab lasts until the next use; any other use is over once the arms have settled. */
    fun isDone(gameTime: Long): Boolean =
        action != GravitronAction.GRAB && gameTime - startTick >= maxOf(EASE_TICKS, RECOIL_TICKS)

    companion object {
        const val EASE_TICKS = 6f
        const val RECOIL_TICKS = 8f
    }
}
