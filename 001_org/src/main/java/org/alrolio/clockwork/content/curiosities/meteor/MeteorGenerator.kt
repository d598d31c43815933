package org.alrolio.clockwork.content.curiosities.meteor

import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_3218
import org.alrolio.clockwork.ClockworkBlocks

/**
 * Builds a meteor's rock: every block where the summed metaball field of a few ball centres
 * exceeds a slightly perturbed threshold. The core, where the field is twice as strong, is
 * wanderlite ore; the rest is nyx with a few charged blocks.
 */
object MeteorGenerator {

    private const val METEOR_DENSITY = 0.5
    private const val CHARGED_NYX_CHANCE = 0.08f
    /** Flag 2 updates clients only, so building the rock sends no neighbour updates. */
    private const val PLACE_FLAGS = 2

    /** Returns the positions that were filled. */
    fun generate(
        level: class_3218,
        center: class_2338,
        threshold: Float,
        maxDistance: Int,
        metaBallsCount: Int
    ): List<class_2338> {
        val random = level.field_9229
        // The centre is always a ball; each other ball lies within maxDistance on every axis.
        val balls = ArrayList<class_2338>()
        balls.add(center)
        for (i in 1 until metaBallsCount) {
            balls.add(center.method_10069(
                random.method_43048(maxDistance * 2 + 1) - maxDistance,
                random.method_43048(maxDistance * 2 + 1) - maxDistance,
                random.method_43048(maxDistance * 2 + 1) - maxDistance
            ))
        }

        // With threshold 0.035 the field falls below it about 5 blocks past a lone ball, so
        // 0.5 / 0.035 ≈ 14 blocks of padding always covers the rock.
        val padding = (METEOR_DENSITY / threshold).toInt()
        val minX = balls.minOf { it.method_10263() } - padding
        val minY = balls.minOf { it.method_10264() } - padding
        val minZ = balls.minOf { it.method_10260() } - padding
        val maxX = balls.maxOf { it.method_10263() } + padding
        val maxY = balls.maxOf { it.method_10264() } + padding
        val maxZ = balls.maxOf { it.method_10260() } + padding

        val placed = ArrayList<class_2338>()
        for (x in minX..maxX) for (y in minY..maxY) for (z in minZ..maxZ) {
            val pos = class_2338(x, y, z)
            // A small random nudge per block roughens the surface.
            val perturbed = threshold - (random.method_43058() * 2.0 - 1.0) / 500.0
            val state = chooseState(level, metaBall(balls, pos), perturbed) ?: continue
            if (level.method_8652(pos, state, PLACE_FLAGS)) placed.add(pos)
        }
        return placed
    }

    private fun chooseState(level: class_3218, field: Double, threshold: Double): class_2680? = when {
        field > threshold / METEOR_DENSITY -> ClockworkBlocks.WANDERLITE_ORE.defaultState
        field > threshold ->
            if (level.field_9229.method_43057() < CHARGED_NYX_CHANCE) ClockworkBlocks.CHARGED_NYX.defaultState
            else ClockworkBlocks.NYX.defaultState
        else -> null
    }

    /** Sums 1/d² over the balls, d² at least 1 so a ball's own block adds 1 rather than infinity. */
    private fun metaBall(balls: List<class_2338>, pos: class_2338): Double =
        balls.sumOf { 1.0 / maxOf(1.0, it.method_10262(pos)) }
}
