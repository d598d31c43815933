package org.alrolio.clockwork.content.contraptions.phys.infuser

import kotlin.math.ceil
import kotlin.math.min

/**
 * The timeline of one infuser run, counted in ticks from [startedAt]. A run charges, winds up at
 * 48 ticks on a first use or 16 otherwise, connects its regions one after another, collapses and
 * hits its impact, where the regions become ships; it settles 20 ticks later. A skip
 * ([skippedAt], the age it happened at, or -1) cuts the rest short to a quick collapse.
 */
data class InfuserSequence(
    val startedAt: Long,
    val firstUse: Boolean,
    var skippedAt: Int = -1,
) {
    /** The age the windup sound and the wand start at. */
    private val windup: Float
        get() = if (firstUse) 48f else 16f

    /** The window in which the connections of all regions start, evenly spread. */
    private val connectSpan: Float
        get() = if (firstUse) 60f else 36f

    /** The impact of a run that is not skipped: the last beam lands, then the core collapses. */
    private val naturalImpact: Float
        get() = windup + CONNECT_DELAY + connectSpan + BEAM_FLIGHT + if (firstUse) 28f else 18f

    /** A skip collapses within [SKIP_COLLAPSE] ticks, unless the run would hit sooner anyway. */
    val impact: Float
        get() = if (skippedAt < 0) naturalImpact else min(naturalImpact, skippedAt + SKIP_COLLAPSE)

    /** The core is at rest again and the wand is handed back. */
    val settled: Int
        get() = ceil(impact).toInt() + 20

    /** The last after-impact effect, the terrain pulse, has run out. */
    val finished: Int
        get() = ceil(impact).toInt() + 100

    fun age(now: Long): Float = (now - startedAt).toFloat()

    fun age(now: Long, partial: Float): Float = age(now) + partial

    /** The crystal rises over the first 20 ticks and sinks back over the 20 after impact. */
    fun lift(age: Float): Float = LIFT * smooth(age / 20f) * (1f - smooth((age - impact) / 20f))

    /** Grows from 0 at the start to 1 at impact. */
    fun charge(age: Float): Float = (age / impact).coerceIn(0f, 1f)

    /**
     * The age at which region [index] of [count] starts its connection. After a skip the
     * connections still to come are squeezed into the collapse, so each lands before impact.
     */
    fun connection(index: Int, count: Int): Float {
        val natural = windup + CONNECT_DELAY + connectSpan * index / count.coerceAtLeast(1)
        if (skippedAt < 0) return natural
        return min(natural, skippedAt + (SKIP_COLLAPSE - BEAM_FLIGHT) * index / count.coerceAtLeast(1))
    }

    /** Skips ahead, once, and only while the collapse has not begun. */
    fun skip(now: Long): Boolean {
        val age = age(now)
        if (skippedAt >= 0 || age < 0f || age >= naturalImpact - (if (firstUse) 28f else 18f)) return false
        skippedAt = age.toInt()
        return true
    }

    fun shouldImpact(now: Long, impacted: Boolean): Boolean = !impacted && age(now) >= impact

    companion object {
        private const val CONNECT_DELAY = 10f
        private const val BEAM_FLIGHT = 3f
        private const val SKIP_COLLAPSE = 6f
        private const val LIFT = .3f

        /** Degrees per tick of the crystal's idle spin about X, Y and Z. */
        private val SPIN = floatArrayOf(1.1f, 3f, .7f)

        /** Smoothstep of [t] clamped to 0..1. */
        fun smooth(t: Float): Float {
            val x = t.coerceIn(0f, 1f)
            return x * x * (3f - 2f * x)
        }

        /**
         * The crystal's idle spin in degrees about [axis] (0 X, 1 Y, 2 Z) at game time [now]. The
         * time is wrapped every 7200 ticks, a whole number of turns at each rate, so the float
         * stays precise without a jump.
         */
        fun angle(now: Long, partial: Float, axis: Int): Float =
            ((now % 7200L).toFloat() + partial) * SPIN[axis] % 360f
    }
}
