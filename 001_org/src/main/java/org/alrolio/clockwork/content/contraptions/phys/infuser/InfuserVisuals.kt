/*
 * Computes time-based visual values for the infuser from an InfuserSequence and an age: the core
 * pose, beam pulse brightness, burst radius and gather particle positions. sample layers several
 * motions: a breathing tremor, a damped kick for each connection direction, the descent during
 * collapse and the impact response. collapse gives progress from 0 to 1 over collapseDuration,
 * ending at the impact time. gatherPoint uses that progress to pull orbiting particles into the
 * centre. The object holds no state of its own.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser

import kotlin.math.*

import net.minecraft.class_243
import org.alrolio.clockwork.util.EaseHelper

/** Pure visual motion curves for the infuser. */
object InfuserVisuals {
    /** Period of the pulse travelling along a beam. */
    const val PULSE_PERIOD = 12f
    /** Delay before the first beam pulse starts. */
    const val BEAM_FLIGHT = 3f

    data class CorePose(
        val offset: class_243 = class_243.field_1353,
        val pitch: Float = 0f,
        val yaw: Float = 0f,
        val roll: Float = 0f,
        val scale: Float = 1.5f,
    )

    /** Damped sine impulse, zero outside 0..18. */
    fun impulse(age: Float): Float = if (age < 0f || age > 18f) 0f
    else (sin(age * 1.12f) * exp(-age * .27f)) * 1.65f

    /** Core pose at [age]: tremor, per-connection kicks and the collapse and impact response. */
    fun sample(sequence: InfuserSequence, age: Float, directions: List<class_243>): CorePose {
        // Outside the active window the default pose is returned: no offset, no rotation, scale
        // 1.5.
        if (age < 0f || age >= sequence.settled) return CorePose()
        val charge = sequence.charge(age)
        // breath rises with age over the pulse period and falls over 20 units after impact. It
        // scales most of the motion below.
        val breath = InfuserSequence.smooth(age / PULSE_PERIOD) *
            (1f - InfuserSequence.smooth((age - sequence.impact) / 20f))
        // Squaring charge keeps the tremor small at low charge. For example, charge 0.5 gives
        // intensity 0.25, so strain is about 0.030 times breath.
        val intensity = charge * charge
        val strain = (.014 + intensity * .065) * breath

        var push = class_243.field_1353
        var windX = 0f; var windZ = 0f
        directions.forEachIndexed { index, direction ->
            val local = age - sequence.connection(index, directions.size)
            val beat = impulse(local) + impulse(local - 3f) * .35f
            // The core is pushed away from each connection and slightly upward. The wind values
            // tilt pitch by the direction's z and roll by its negated x.
            push = push.method_1019(direction.method_1029().method_1021(-beat * .26))
                .method_1019(class_243(.0, beat * .11, .0))
            windX += (direction.field_1350 * beat * 23f).toFloat()
            windZ -= (direction.field_1352 * beat * 23f).toFloat()
        }
        // Caps the combined push at length 0.4, so many simultaneous connections cannot throw the
        // core far.
        if (push.method_1033() > .4) push = push.method_1029().method_1021(.4)
        val descent = EaseHelper.easeInExpo(collapse(sequence, age))
        // The positive lobe just after sequence.impact drops the core by up to 0.22 times its
        // value and enlarges the scale.
        val impact = impulse(age - sequence.impact)
        val position = push.method_1021(breath.toDouble())
            .method_1031(
                sin(age * 2.7) * strain + sin(age * .61) * .06 * breath,
                sin(age * 3.9) * strain + sin(age * .83) * .045 * breath
                    + descent.toDouble() * .10 * breath - impact.toDouble() * .22,
                cos(age * 3.3) * strain + cos(age * .73) * .06 * breath,
            )
        // The rotation amplitude grows from 5 at zero charge to 18 at full charge.
        val rotation = (5f + charge * 13f) * breath

        return CorePose(
            offset = position,
            pitch = windX.coerceIn(-28f, 28f) * breath + sin(age * .71f) * rotation + impact * 25f,
            yaw = sin(age * .46f) * rotation * 2f,
            roll = windZ.coerceIn(-28f, 28f) * breath + cos(age * .93f) * rotation,
            scale = 1.5f + charge * .25f - descent * .24f * breath + maxOf(0f, impact) * .34f,
        )
    }

    fun collapseDuration(sequence: InfuserSequence): Float =
        if (sequence.skippedAt >= 0) 6f else if (sequence.firstUse) 28f else 18f

    /**
     * For example, with duration 18 and impact 100, age 82 gives 0, age 91 gives 0.5, and age 100
     * onward gives 1.
     */
    fun collapse(sequence: InfuserSequence, age: Float): Float =
        ((age - sequence.impact + collapseDuration(sequence)) / collapseDuration(sequence)).coerceIn(0f, 1f)

    /** Brightness at position [t] along a beam of the pulse travelling after [elapsed]. */
    fun beamPulse(elapsed: Float, t: Float): Float {
        // No pulse shows before BEAM_FLIGHT. After that, head loops from 0 to 1 every
        // PULSE_PERIOD, and brightness is a Gaussian around it. At elapsed 9, head is 0.5, so t
        // 0.5 gives 1 and t 0.585 gives about 0.37.
        if (elapsed < BEAM_FLIGHT) return 0f
        val head = ((elapsed - BEAM_FLIGHT) % PULSE_PERIOD) / PULSE_PERIOD
        return exp(-(((t - head) / .085f).pow(2)))
    }

    /** Radius of the expanding burst after impact. */
    fun burstRadius(after: Float): Float =
        9f * EaseHelper.easeOutExpo((after / 14f).coerceIn(0f, 1f))

    /** Orbit position of gather particle [index], drawn inward as the collapse progresses. */
    fun gatherPoint(sequence: InfuserSequence, age: Float, index: Int): class_243 {
        // Capping x at the collapse start freezes orbit drift and cycling while the particles are
        // drawn in.
        val arrival = sequence.impact - collapseDuration(sequence)
        val x = min(age, arrival)
        val cycle = gatherCycle(x, index)
        val progress = collapse(sequence, age)
        val converge = EaseHelper.easeInExpo(progress)
        val angle = index * 2.399963 + x * .022 + cycle * cycle * 2.2
        // cloud falls from 1 to 0 across each cycle, so a particle spirals inward and then jumps
        // back out when the cycle wraps.
        val cloud = 1.0 - cycle * cycle
        // y stays within ±0.72, which keeps sqrt(1 - y*y) real and places points on a unit sphere
        // band before scaling.
        val y = sin(index * 1.71) * .72
        // The radius reaches 0 when converge reaches 1, so all particles meet at the centre.
        val radius = (.7 + cloud * (3.8 + (index % 5) * .55)) * (1f - converge)
        val swirl = converge * .9
        return class_243(
            cos(angle + swirl) * sqrt(1.0 - y * y),
            y + sin(angle * 1.3) * .12,
            sin(angle + swirl) * sqrt(1.0 - y * y),
        ).method_1021(radius)
    }

    /**
     * The 17.13 step per index puts particles out of phase. For non-negative age the result lies
     * in 0..1; for example, age 0 and index 3 give 51.39/52, about 0.988.
     */
    fun gatherCycle(age: Float, index: Int): Double = ((age + index * 17.13f) / 52f % 1f).toDouble()
}
