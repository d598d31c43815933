package org.alrolio.clockwork.content.curiosities.tools.wanderwand

import java.util.UUID
import net.minecraft.class_1268
import net.minecraft.class_3222

/**
 * Server-side rope rides: a player hangs by one hand from a wand rope and slides along it under
 * [WandRopeSlidePhysics] until an end or a jump lets go.
 */
object WandRopeRiding {
    /** How far the player's feet hang below the rope. */
    const val HANG = 2.0

    /** Set in the riding wand's tag while the ride lasts, so clients can pose the rider. */
    const val RIDING = "ropeRiding"

    class Ride(val curve: WandRopeCurve, val hand: class_1268) {
        var parameter = 0.0
        var speed = 0.0
    }

    private val rides = HashMap<UUID, Ride>()

    @JvmStatic
    fun isRiding(player: class_3222): Boolean = rides.containsKey(player.method_5667())

    fun ride(player: class_3222): Ride? = rides[player.method_5667()]

    fun start(player: class_3222, curve: WandRopeCurve, hand: class_1268) {
        stop(player)
        rides[player.method_5667()] = Ride(curve, hand)
        player.method_5998(hand).method_7948().method_10556(RIDING, true)
        hangAt(player, curve, 0.0)
    }

    /** True when the player was riding. */
    fun stop(player: class_3222): Boolean {
        val ride = rides.remove(player.method_5667()) ?: return false
        player.method_5998(ride.hand).method_7969()?.method_10551(RIDING)
        return true
    }

    /** One tick of the player's ride; the ride ends at an end of the rope. */
    fun tick(player: class_3222) {
        val ride = rides[player.method_5667()] ?: return
        val step = WandRopeSlidePhysics.step(ride.curve, ride.parameter, ride.speed)
        ride.parameter = step.parameter
        ride.speed = step.speed
        hangAt(player, ride.curve, step.parameter)
        val tangent = ride.curve.derivative(step.parameter)
        player.method_18799(if (tangent.method_1027() > 0.0) tangent.method_1029().method_1021(step.speed) else tangent)
        if (step.finished) stop(player)
    }

    private fun hangAt(player: class_3222, curve: WandRopeCurve, parameter: Double) {
        val p = curve.point(parameter)
        player.method_5814(p.field_1352, p.field_1351 - HANG, p.field_1350)
    }
}
