package org.alrolio.clockwork.util.render

import net.minecraft.class_1723
import net.minecraft.class_1921
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_777
import org.joml.Matrix4f
import org.joml.Vector3f
import kotlin.math.exp
import kotlin.math.sin

/**
 * Redraws block faces as a glowing wave: the faces keep their own atlas texture, and each vertex
 * glows by how near it lies to the travelling wave front. [time] is the game time in ticks and
 * makes the band behind the front shimmer.
 */
class SurfaceEffectPass(buffers: class_4597, private val time: Float) {
    private val consumer: class_4588 = buffers.getBuffer(TYPE)
    private val normal = Vector3f()
    private var pending = 0

    /**
     * Starts a face: its normal, turned by [matrix], lifts the next [vertices] vertices off the
     * block so the glow does not fight the face below for depth.
     */
    fun quad(quad: class_777, matrix: Matrix4f, vertices: Int) {
        val direction = quad.method_3358().method_10163()
        normal.set(direction.method_10263().toFloat(), direction.method_10264().toFloat(), direction.method_10260().toFloat())
        matrix.transformDirection(normal).normalize()
        pending = vertices
    }

    /**
     * One vertex of the current face at ([x], [y], [z]), in the tint ([r], [g], [b], [alpha]) and
     * at the face's own texture point ([u], [v]). [wave] is the distance from the front, in band
     * widths: positive ahead of it, negative behind it.
     */
    fun vertex(
        matrix: Matrix4f,
        x: Float,
        y: Float,
        z: Float,
        r: Float,
        g: Float,
        b: Float,
        alpha: Float,
        u: Float,
        v: Float,
        wave: Float,
        light: Int
    ) {
        // A vertex beyond the started face has no face to lift off.
        if (pending > 0) pending-- else normal.zero()
        // A bright band at the front, and behind it a fading shimmer where the wave has passed.
        val front = exp(-wave * wave)
        val wake = if (wave < 0f) exp(wave / 3f) * (.5f + .5f * sin(time * .6f + wave * 4f)) * .35f else 0f
        val position = matrix.transformPosition(Vector3f(x, y, z))
        consumer.method_22912(
            (position.x + normal.x * LIFT).toDouble(),
            (position.y + normal.y * LIFT).toDouble(),
            (position.z + normal.z * LIFT).toDouble()
        )
            .method_22915(r, g, b, (alpha * (front + wake)).coerceIn(0f, 1f))
            .method_22913(u, v)
            .method_22922(class_4608.field_21444)
            .method_22916(light)
            .method_22914(normal.x, normal.y, normal.z)
            .method_1344()
    }

    companion object {
        /** The block atlas drawn translucent and unlit, so the glow shows in the dark. */
        private val TYPE: class_1921 = class_1921.method_42600(class_1723.field_21668)

        /** How far the glow floats off the face, in blocks. */
        private const val LIFT = .002f

        /** Draws what the passes of this frame queued, before another type's buffer is taken. */
        @JvmStatic
        fun endBatch(buffers: class_4597.class_4598) = buffers.method_22994(TYPE)
    }
}
