/*
 * Turns a polyline into a flat strip. edges offsets each point sideways by its width along a
 * binormal, and draw joins neighbouring edge pairs into quads. Each segment gets four vertices
 * with the given colour, the per-point alpha, and u of 0 on the left and 1 on the right.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser

import kotlin.math.max
import kotlin.math.min

import net.minecraft.class_243
import net.minecraft.class_4588
import org.joml.Matrix4f

/**
 * Builds ribbon quads along a polyline of control points.
 */
object InfuserRibbon {

    data class Edge(val left: class_243, val right: class_243)

    /**
     * The tangent is a central difference, one-sided at the ends. The binormal is the tangent
     * crossed with the normalized point position. widths needs at least points.size entries.
     */
    fun edges(points: List<class_243>, widths: List<Float>): List<Edge> {
        var previousBinormal = class_243.field_1353
        return points.indices.map { i ->
            val tangent = points[min(i + 1, points.lastIndex)]
                .method_1020(points[max(0, i - 1)])
                .method_1029()
            var binormal = tangent.method_1036(points[i].method_1029())
            // When the tangent is parallel to the position, the cross product vanishes. The
            // previous binormal is then reused, or the tangent crossed with world up on the first
            // point.
            if (binormal.method_1027() < 1.0E-8) {
                binormal = if (previousBinormal.method_1027() > 0.0) previousBinormal
                else tangent.method_1036(class_243(0.0, 1.0, 0.0))
            }
            // A vertical tangent makes that fallback zero as well, so the x axis is used.
            if (binormal.method_1027() < 1.0E-8) binormal = class_243(1.0, 0.0, 0.0)
            binormal = binormal.method_1029()
            // Flipping to agree with the previous binormal stops the strip twisting between
            // neighbours. On the first point the previous binormal is zero, so no flip happens.
            if (binormal.method_1026(previousBinormal) < 0.0) binormal = binormal.method_1021(-1.0)
            previousBinormal = binormal
            // The edges lie width on each side, so the strip is twice the width across.
            val side = binormal.method_1021(widths[i].toDouble())
            Edge(points[i].method_1020(side), points[i].method_1019(side))
        }
    }

    fun draw(
        vc: class_4588,
        matrix: Matrix4f,
        points: List<class_243>,
        widths: List<Float>,
        alphas: List<Float>,
        r: Float,
        g: Float,
        b: Float,
    ) {
        // alphas also needs points.size entries; n points draw n-1 quads.
        if (points.size < 2) return
        val e = edges(points, widths)
        for (i in 0 until e.lastIndex) {
            fun vertex(pos: class_243, u: Float, alpha: Float) {
                vc.method_22918(matrix, pos.field_1352.toFloat(), pos.field_1351.toFloat(), pos.field_1350.toFloat())
                    .method_22915(r, g, b, alpha.coerceIn(0f, 1f)).method_22913(u, .5f).method_1344()
            }
            vertex(e[i].left, 0f, alphas[i]); vertex(e[i].right, 1f, alphas[i])
            vertex(e[i + 1].right, 1f, alphas[i + 1]); vertex(e[i + 1].left, 0f, alphas[i + 1])
        }
    }
}
