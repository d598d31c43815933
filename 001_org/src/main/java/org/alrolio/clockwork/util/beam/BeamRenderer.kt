package org.alrolio.clockwork.util.beam

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

import net.minecraft.class_243
import net.minecraft.class_4587
import net.minecraft.class_4588
import org.joml.Matrix4f

/**
 * Draws energy beams as quads. Positions are offsets from [origin] along world axes, drawn in the
 * pose stack's current frame; [origin] and the camera position are world positions, used only to
 * turn the geometry towards the viewer.
 */
object BeamRenderer {

    /**
     * A tube from [start] to [end], cut into [strips] rings along its length with [sides] faces
     * around it. One face always looks at the camera, so a four-sided tube shows a full face.
     * Brightness ripples along the tube and moves with [scrollSpeed] (blocks per second, negative
     * runs towards the start); [seed] shifts the ripple so neighbouring beams differ.
     * [widthScale] scales [radius]; [emitScale] scales the colour, [alpha] its alpha.
     */
    fun renderBeamTube(
        ms: class_4587,
        vc: class_4588,
        cam: class_243,
        origin: class_243,
        start: class_243,
        end: class_243,
        widthScale: Float,
        color: Int,
        strips: Int,
        sides: Int,
        radius: Float,
        alpha: Float,
        scrollSpeed: Float,
        time: Float,
        emitScale: Float,
        seed: ULong,
    ) {
        val axis = end.method_1020(start)
        val length = axis.method_1033()
        if (length < 1.0E-6 || strips < 1 || sides < 3) return
        val dir = axis.method_1021(1.0 / length)
        val (a, b) = basisFacing(dir, origin.method_1019(start.method_1019(axis.method_1021(0.5))).method_1020(cam))
        val r = (radius * widthScale).toDouble()
        val phase = Random(seed.toLong()).nextDouble(0.0, 2.0 * PI)
        val matrix = ms.method_23760().method_23761()

        fun ring(s: Double, j: Int): class_243 {
            // Turned so that the middle of the first face, not an edge, lies on b, along the view.
            val angle = j * 2.0 * PI / sides + PI / 2.0 - PI / sides
            return start.method_1019(axis.method_1021(s))
                .method_1019(a.method_1021(cos(angle) * r)).method_1019(b.method_1021(sin(angle) * r))
        }

        fun brightness(s: Double): Float {
            // Two ripples a block along, shifted by time: at scroll speed -4 the pattern moves four
            // blocks a second towards the start.
            val along = s * length - scrollSpeed * time
            return (0.75 + 0.25 * sin(along * 2.0 * PI / 2.0 + phase)).toFloat() * emitScale
        }

        for (i in 0 until strips) {
            val s0 = i.toDouble() / strips
            val s1 = (i + 1).toDouble() / strips
            val light0 = brightness(s0)
            val light1 = brightness(s1)
            val v0 = (s0 * length).toFloat() - scrollSpeed * time
            val v1 = (s1 * length).toFloat() - scrollSpeed * time
            for (j in 0 until sides) {
                vertex(vc, matrix, ring(s0, j), color, light0, alpha, 0f, v0)
                vertex(vc, matrix, ring(s0, j + 1), color, light0, alpha, 1f, v0)
                vertex(vc, matrix, ring(s1, j + 1), color, light1, alpha, 1f, v1)
                vertex(vc, matrix, ring(s1, j), color, light1, alpha, 0f, v1)
            }
        }
    }

    /**
     * A burst of [rays] spikes from [center], spread over the half space [normal] points into
     * (over the whole sphere when [normal] is zero). Each spike is a camera-facing wedge [width]
     * wide at its foot, whose length breathes between 60% and 100% of [length] with [time]; its
     * direction and rhythm come from [seed].
     */
    fun renderImpactBurst(
        ms: class_4587,
        vc: class_4588,
        cam: class_243,
        origin: class_243,
        center: class_243,
        normal: class_243,
        seed: ULong,
        time: Float,
        rays: Int,
        length: Float,
        width: Float,
        color: Int,
    ) {
        val random = Random(seed.toLong())
        val matrix = ms.method_23760().method_23761()
        val toCamera = cam.method_1020(origin.method_1019(center))
        repeat(rays) {
            var ray = class_243(random.nextDouble(-1.0, 1.0), random.nextDouble(-1.0, 1.0), random.nextDouble(-1.0, 1.0))
            if (ray.method_1027() < 1.0E-6) ray = normal
            ray = ray.method_1029()
            if (ray.method_1026(normal) < 0) ray = ray.method_1021(-1.0)
            val rhythm = random.nextDouble(2.0, 6.0)
            val offset = random.nextDouble(0.0, 2.0 * PI)
            val reach = length * (0.8 + 0.2 * sin(time * rhythm + offset))
            val tip = center.method_1019(ray.method_1021(reach))
            var side = ray.method_1036(toCamera)
            if (side.method_1027() < 1.0E-9) side = basisFacing(ray, class_243(0.0, 1.0, 0.0)).first
            side = side.method_1029().method_1021(width / 2.0)
            // The foot is full width and the tip a point, so the quad closes into a wedge.
            vertex(vc, matrix, center.method_1020(side), color, 1f, 1f, 0f, 0f)
            vertex(vc, matrix, center.method_1019(side), color, 1f, 1f, 1f, 0f)
            vertex(vc, matrix, tip, color, 1f, 0f, 1f, 1f)
            vertex(vc, matrix, tip, color, 1f, 0f, 0f, 1f)
        }
    }

    /**
     * Two unit vectors across [dir]: the first lies across the view, the second faces the viewer,
     * so a face built on the second looks at the camera. [view] runs from the camera to the point.
     */
    private fun basisFacing(dir: class_243, view: class_243): Pair<class_243, class_243> {
        var a = dir.method_1036(view)
        // Looking straight along the beam leaves no preferred side; any axis across it will do.
        if (a.method_1027() < 1.0E-9) a = dir.method_1036(class_243(0.0, 1.0, 0.0))
        if (a.method_1027() < 1.0E-9) a = dir.method_1036(class_243(1.0, 0.0, 0.0))
        a = a.method_1029()
        return a to a.method_1036(dir).method_1029()
    }

    /** [brightness] scales the colour's channels and [alpha] its alpha, each kept within 0 and 1. */
    private fun vertex(vc: class_4588, matrix: Matrix4f, pos: class_243, color: Int, brightness: Float, alpha: Float, u: Float, v: Float) {
        fun channel(shift: Int) = ((color shr shift and 255) * brightness.coerceIn(0f, 1f)).toInt()
        val a = ((color ushr 24) * alpha.coerceIn(0f, 1f)).toInt()
        vc.method_22918(matrix, pos.field_1352.toFloat(), pos.field_1351.toFloat(), pos.field_1350.toFloat())
            .method_1336(channel(16), channel(8), channel(0), a).method_22913(u, v).method_1344()
    }
}
