/*
 * Samples one bone's keyframed channels at a given time and applies them to a SuperByteBuffer or a
 * TransformData. Each apply method finds a channel with findChannel, reduces its keyframes to one
 * vector with interpolateKeyframes, then feeds that vector into the target. The TransformData
 * version handles rotation and position but not scale. A missing channel or a null keyframe list
 * leaves that component untouched.
 */
package org.alrolio.clockwork.util

import net.createmod.catnip.render.SuperByteBuffer
import net.minecraft.class_2350
import net.minecraft.class_243
import net.minecraft.class_3532
import net.minecraft.class_7179
import net.minecraft.class_7184
import net.minecraft.class_7186
import org.joml.Quaternionf
import org.joml.Vector3f
import org.alrolio.clockwork.util.render.TransformData

class ClockworkAnimationUtils {
    /**
     * Returns the bone's first channel whose comp_595 equals target, or null when the bone has no
     * entry or no channel matches.
     */
    fun class_7184.findChannel(bone: String, target: class_7179.class_7182): class_7179? {
        val list = this.comp_599()[bone] ?: return null

        for (channel in list) {
            if (channel.comp_595() == target) {
                return channel
            }
        }

        return null
    }

    fun applyAnimationToPartial(partial: SuperByteBuffer, anim: class_7184, bone: String, pivot: class_243, time: Float) {
        // The pivot is shifted half a block on x and z only, so pivot (2, 3, 4) becomes (2.5, 3,
        // 4.5).
        val piv = class_243(pivot.field_1352 + 0.5, pivot.field_1351, pivot.field_1350 + 0.5)

        val rotationChannel = anim.findChannel(bone, class_7179.class_7183.field_37887)

        if (rotationChannel != null) {
            val keyframes = rotationChannel.comp_596()

            if (keyframes != null) {
                val frames: List<class_7186> = keyframes.toList()
                val rot = interpolateKeyframes(frames, time)

                // Wrapping the rotation in translate/translateBack makes it turn about the shifted
                // pivot instead of the buffer origin, with axes applied in x, y, z order.
                partial.translate(piv)

                // Radians to degrees
                partial.rotateDegrees(rot.x() * 57.295776f, class_2350.class_2351.field_11048)
                    .rotateDegrees(rot.y() * 57.295776f, class_2350.class_2351.field_11052)
                    .rotateDegrees(rot.z() * 57.295776f, class_2350.class_2351.field_11051)

                partial.translateBack(piv)
            }
        }

        val scaleChannel = anim.findChannel(bone, class_7179.class_7183.field_37888)

        if (scaleChannel != null) {
            val keyframes = scaleChannel.comp_596()

            if (keyframes != null) {
                val frames: List<class_7186> = keyframes.toList()
                val scl = interpolateKeyframes(frames, time)

                partial.translate(piv)

                // Scale values are offsets from identity: a sampled (0.2, 0, 0) scales x by 1.2
                // and leaves y and z unchanged.
                partial.scale(Vector3f(1f, 1f, 1f).add(scl))

                partial.translateBack(piv)
            }
        }

        val positionChannel = anim.findChannel(bone, class_7179.class_7183.field_37886)

        if (positionChannel != null) {
            val keyframes = positionChannel.comp_596()

            if (keyframes != null) {
                val frames: List<class_7186> = keyframes.toList()
                val pos = interpolateKeyframes(frames, time)

                // Position values are negated and divided by 16, so a sampled (16, 0, -8)
                // translates by (-1, 0, 0.5).
                partial.translate(-pos.x.toDouble() / 16.0, -pos.y.toDouble() / 16.0, -pos.z.toDouble() / 16.0)
            }
        }
    }

    fun applyAnimationToTransform(transform: TransformData, anim: class_7184, bone: String, pivot: class_243, time: Float) {
        val piv = Vector3f(pivot.field_1352.toFloat() + 0.5f, pivot.field_1351.toFloat(), pivot.field_1350.toFloat() + 0.5f)

        val rotationChannel: class_7179? = anim.findChannel(bone, class_7179.class_7183.field_37887)
        if (rotationChannel != null) {
            val keyframes = rotationChannel.comp_596()

            if (keyframes != null) {
                val frames: List<class_7186> = keyframes.toList()
                val rot = interpolateKeyframes(frames, time)

                transform.offset.add(piv)

                transform.rotation.rotate(Quaternionf().rotateXYZ(rot.x(),
                        rot.y(),
                        rot.z()))

                transform.offset.add(piv.negate())
            }
        }

        val positionChannel: class_7179? = anim.findChannel(bone, class_7179.class_7183.field_37886)
        if (positionChannel != null) {
            val keyframes = positionChannel.comp_596()

            if (keyframes != null) {
                val frames: List<class_7186> = keyframes.toList()
                val pos = interpolateKeyframes(frames, time)

                transform.offset.add(-pos.x / 16f, -pos.y / 16f, -pos.z / 16f)
            }
        }
    }

    fun interpolateKeyframes(keyframes: List<class_7186>, time: Float): Vector3f {
        if (keyframes.isEmpty()) return Vector3f()

        // before is the last keyframe at or before time, and after is the first at or after it.
        // Outside the key range both clamp to the nearest end, so time 5 with keys at 0 and 2
        // picks the key at 2 twice.
        val before = keyframes.lastOrNull { it.comp_600() <= time } ?: keyframes.first()
        val after = keyframes.firstOrNull { it.comp_600() >= time } ?: keyframes.last()

        // An exact key hit or a clamped time yields the same frame, whose vector is returned
        // without interpolation.
        if (before === after) {
            return Vector3f(
                before.comp_601().get(0),
                before.comp_601().get(1),
                before.comp_601().get(2)
            )
        }

        val t = (time - before.comp_600()) / (after.comp_600() - before.comp_600())

        val p1 = before.comp_601()
        val p2 = after.comp_601()

        // Missing neighbours fall back to the segment's own end points, so the first and last
        // segments still get four spline points.
        val p0 = keyframes.getOrNull(keyframes.indexOf(before) - 1)?.comp_601() ?: p1
        val p3 = keyframes.getOrNull(keyframes.indexOf(after) + 1)?.comp_601() ?: p2

        // The mode on the earlier keyframe picks the curve. field_37884 blends linearly, so 0 to
        // 10 at t 0.25 gives 2.5; any other mode uses class_3532.method_41303 over p0 to p3.
        if (before.comp_602() == class_7179.class_7181.field_37884) {
            return Vector3f(
                p1.get(0) + (p2.get(0) - p1.get(0)) * t,
                p1.get(1) + (p2.get(1) - p1.get(1)) * t,
                p1.get(2) + (p2.get(2) - p1.get(2)) * t
            )
        } else {
            return Vector3f(
                class_3532.method_41303(t, p0.get(0), p1.get(0), p2.get(0), p3.get(0)),
                class_3532.method_41303(t, p0.get(1), p1.get(1), p2.get(1), p3.get(1)),
                class_3532.method_41303(t, p0.get(2), p1.get(2), p2.get(2), p3.get(2)),
            )
        }
    }
}
