package org.alrolio.clockwork.content.contraptions.phys.bearing

import com.simibubi.create.content.kinetics.base.KineticBlockEntity
import net.minecraft.class_2338
import net.minecraft.class_2591
import net.minecraft.class_2680

/**
 * The phys bearing's moving parts. It runs while it turns: the wings open over the clip's length
 * when it starts and close when it stops, and the core spins up toward the shaft's rate and spins
 * down after it, so it keeps turning while the wings close. Both are kept on each side from the
 * synced speed.
 */
class PhysBearingBlockEntity(type: class_2591<*>, pos: class_2338, state: class_2680) :
    KineticBlockEntity(type, pos, state) {

    val isRunning: Boolean
        get() = getSpeed() != 0f

    private var wasRunning = false
    /** Seconds into the current clip, up to its length. */
    private var animProgress = PhysBearingAnimations.LENGTH
    /** Degrees, and degrees per tick. */
    private var coreAngle = 0f
    private var prevCoreAngle = 0f
    private var coreSpeed = 0f

    override fun tick() {
        super.tick()
        val running = isRunning
        if (running != wasRunning) {
            // Turning back part-way starts the other clip where this one stands: 0.5 s into opening
            // is 0.85 s into closing, which the renderer plays backwards from 0.5 s.
            animProgress = PhysBearingAnimations.LENGTH - animProgress
            wasRunning = running
        }
        animProgress = minOf(PhysBearingAnimations.LENGTH, animProgress + SECONDS_PER_TICK)

        // 1 rpm turns 360° in 1200 ticks, so 0.3° a tick.
        val target = getSpeed() * 0.3f
        coreSpeed += (target - coreSpeed) * CORE_EASE
        prevCoreAngle = coreAngle
        coreAngle = (coreAngle + coreSpeed) % 360f
    }

    fun getAnimProgress(): Float = animProgress

    /** The core's angle between the last two ticks; partial 0 is the previous tick. */
    fun getInterpolatedCoreAngle(partialTicks: Float): Float {
        var delta = coreAngle - prevCoreAngle
        // The wrap at 360 must not spin the core back the long way.
        if (delta > 180f) delta -= 360f
        if (delta < -180f) delta += 360f
        return prevCoreAngle + delta * partialTicks
    }

    companion object {
        private const val SECONDS_PER_TICK = 0.05f
        /** The share of the gap to the shaft's rate that the core closes each tick. */
        private const val CORE_EASE = 0.05f
    }
}
