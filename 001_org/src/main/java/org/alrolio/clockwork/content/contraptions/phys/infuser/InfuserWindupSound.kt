package org.alrolio.clockwork.content.contraptions.phys.infuser

import net.minecraft.class_1101
import net.minecraft.class_3419
import net.minecraft.class_5819
import net.minecraft.class_638

import org.joml.Vector3d
import org.alrolio.clockwork.ClockworkSounds
import org.alrolio.mod.common.getLoadedShipManagingPos

/**
 * The infuser windup sound. It follows the infuser block, including when the block sits on a ship,
 * and stops once the tracked sequence ends, is skipped or reaches its impact.
 */
class InfuserWindupSound(private val be: PhysicsInfuserBlockEntity) :
    class_1101(
        ClockworkSounds.PHYSICS_INFUSER_WINDUP.mainEvent!!,
        class_3419.field_15245,
        class_5819.method_43047()
    ) {

    /** Start time of the sequence this sound is tracking, to detect a different sequence. */
    private val started = be.sequence?.startedAt

    /**
     * Volume and pitch are set once here; ticking only moves the sound or stops it.
     */
    init {
        field_5442 = 0.7f
        // Pitch depends on whether this is the sequence's first use
        field_5441 = if (be.sequence?.firstUse == true) 1f else 2f
        // Places the sound at the block before its first tick, so playback does not start at the
        // origin.
        updatePosition()
    }

    /** Stops the sound. */
    fun cancel() = method_24876()

    /**
     * Runs each tick. The sound stops for good if the block entity is removed, the sequence or
     * level is gone, a different sequence has started, the sequence was skipped (a skippedAt of 0
     * or more), or its age has reached impact.
     */
    override fun method_16896() {
        val sequence = be.sequence
        val now = be.method_10997()?.method_8510()
        if (
            be.method_11015() ||
            sequence == null ||
            now == null ||
            sequence.startedAt != started ||
            sequence.skippedAt >= 0 ||
            sequence.age(now) >= sequence.impact
        ) {
            method_24876()
        } else {
            updatePosition()
        }
    }

    private fun updatePosition() {
        val pos = be.method_11016()
        val point = Vector3d(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5)
        (be.method_10997() as? class_638)?.getLoadedShipManagingPos(pos)?.renderTransform?.shipToWorld?.transformPosition(point)
        // transformPosition writes into point. With no loaded ship managing pos, point keeps the
        // plain block-centre coordinates.
        field_5439 = point.x
        field_5450 = point.y
        field_5449 = point.z
    }
}
