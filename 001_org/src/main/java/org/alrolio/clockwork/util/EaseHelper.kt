package org.alrolio.clockwork.util

import kotlin.math.pow

/**
 * Exponential easings of a progress t in [0, 1]. Both meet 0 and 1 exactly at the ends, where the
 * plain exponential would be off by 2^-10.
 */
object EaseHelper {

    /** Starts flat and ends steep: 0.5 gives 2^-5, about 0.031. */
    fun easeInExpo(t: Float): Float = if (t <= 0f) 0f else 2f.pow(10f * t - 10f)

    /** Starts steep and ends flat: 0.5 gives 1 - 2^-5, about 0.969. */
    fun easeOutExpo(t: Float): Float = if (t >= 1f) 1f else 1f - 2f.pow(-10f * t)
}
