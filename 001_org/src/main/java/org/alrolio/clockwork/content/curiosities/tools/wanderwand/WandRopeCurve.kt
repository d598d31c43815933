package org.alrolio.clockwork.content.curiosities.tools.wanderwand

import net.minecraft.class_243

/**
 * A wand rope hanging from [start] to [end], sagging [sag] blocks at its middle: a quadratic curve
 * through both ends whose control point lies below their midpoint, run over the parameter 0 to 1.
 */
class WandRopeCurve(private val start: class_243, private val end: class_243, sag: Double) {

    // A quadratic curve dips half as far as its control point, so the control point sits 2 × sag
    // below the midpoint.
    private val control = start.method_1019(end).method_1021(0.5).method_1023(0.0, 2.0 * sag, 0.0)

    /** Blocks per unit of parameter, along the rope: 2(1-t)(control-start) + 2t(end-control). */
    fun derivative(t: Double): class_243 =
        control.method_1020(start).method_1021(2.0 * (1.0 - t)).method_1019(end.method_1020(control).method_1021(2.0 * t))

    /** The point at parameter t: (1-t)²·start + 2t(1-t)·control + t²·end. */
    fun point(t: Double): class_243 =
        start.method_1021((1.0 - t) * (1.0 - t)).method_1019(control.method_1021(2.0 * t * (1.0 - t))).method_1019(end.method_1021(t * t))
}
