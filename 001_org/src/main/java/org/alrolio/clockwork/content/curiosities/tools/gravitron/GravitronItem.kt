package org.alrolio.clockwork.content.curiosities.tools.gravitron

import java.util.UUID
import net.minecraft.class_1269
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1838
import net.minecraft.class_1937
import net.minecraft.class_3218
import org.joml.Quaterniond
import org.joml.Quaterniondc
import org.joml.Vector3d
import org.joml.Vector3dc
import org.alrolio.clockwork.content.forces.GravitronController
import org.alrolio.core.api.ships.LoadedServerShip
import org.alrolio.mod.common.getLoadedShipManagingPos
import org.alrolio.mod.common.shipObjectWorld
import org.alrolio.mod.common.util.toJOML

/**
 * The Gravitron. A use on a ship's block grabs the ship at the clicked point: while the use is held
 * down, [GravitronController] pulls that point to the spot along the player's view as far from their
 * eyes as it was when grabbed, keeping the ship turned as it was, and letting go releases it. A
 * sneaking use freezes the ship in place ([GravitronFrozenShip]), or sets a frozen one moving again.
 * Each action is shown to the player and those tracking them through [GravitronAnimationPacket].
 */
open class GravitronItem(properties: class_1792.class_1793) : class_1792(properties) {

    /** A player's grab: the ship, its grabbed point in ship space, how far from the eyes and how turned it is held. */
    private class Hold(val shipId: Long, val anchor: Vector3dc, val distance: Double, val rotation: Quaterniondc)

    override fun method_7884(context: class_1838): class_1269 {
        val player = context.method_8036() ?: return class_1269.field_5811
        val level = context.method_8045()
        // Only a ship's blocks can be taken hold of; a use on the ground does nothing.
        val ship = level.getLoadedShipManagingPos(context.method_8037()) ?: return class_1269.field_5811
        // A ship's blocks stand in its shipyard, so the clicked point is already in ship space.
        val anchor = context.method_17698().toJOML()
        val sneaking = context.method_8046()
        // The client holds the use down too, so that letting go of it ends the use on the server.
        if (!sneaking) player.method_6019(context.method_20287())
        if (level is class_3218 && ship is LoadedServerShip) {
            if (sneaking) toggleFreeze(level, player, ship, anchor) else grab(player, ship, anchor)
        }
        return class_1269.field_21466
    }

    /** As long as a bow's draw: the hold lasts until the player lets go. */
    override fun method_7881(stack: class_1799): Int = 72000

    override fun method_7852(level: class_1937, entity: class_1309, stack: class_1799, remainingTicks: Int) {
        if (level !is class_3218 || entity !is class_1657) return
        val hold = holds[entity.method_5667()] ?: return
        val ship = level.shipObjectWorld.loadedShips.getById(hold.shipId) ?: return
        steer(entity, ship, hold)
    }

    override fun method_7840(stack: class_1799, level: class_1937, entity: class_1309, remainingTicks: Int) {
        if (level !is class_3218 || entity !is class_1657) return
        release(level, entity, holds.remove(entity.method_5667()) ?: return)
    }

    private fun grab(player: class_1657, ship: LoadedServerShip, anchor: Vector3dc) {
        val held = ship.shipToWorld.transformPosition(anchor, Vector3d())
        val hold = Hold(ship.id, anchor, held.distance(player.method_33571().toJOML()),
            Quaterniond(ship.transform.shipToWorldRotation))
        holds[player.method_5667()] = hold
        steer(player, ship, hold)
        GravitronAnimationPacket.send(player, GravitronAction.GRAB, ship.id, anchor,
            (ship.mass / FULL_LOAD_MASS).coerceAtMost(1.0).toFloat())
    }

    /** Points the grab at the spot the hold's distance along the player's view, from their eyes. */
    private fun steer(player: class_1657, ship: LoadedServerShip, hold: Hold) {
        val target = player.method_33571().method_1019(player.method_5720().method_1021(hold.distance)).toJOML()
        GravitronController.getOrCreate(ship).setData(GravitronForceInducerData(hold.anchor, target, hold.rotation), ship)
    }

    private fun toggleFreeze(level: class_3218, player: class_1657, ship: LoadedServerShip, anchor: Vector3dc) {
        if (ship.getAttachment(GravitronFrozenShip::class.java) == null) {
            // A static ship stays where it is; the hold thaws by itself once something sets it moving.
            ship.isStatic = true
            GravitronFrozenShip.freeze(level, ship, anchor)
            GravitronAnimationPacket.send(player, GravitronAction.FREEZE, ship.id, anchor)
        } else {
            // Moving again, the ship is thawed by its hold's next tick.
            ship.isStatic = false
            GravitronAnimationPacket.send(player, GravitronAction.THAW, ship.id, anchor)
        }
    }

    companion object {
        /** The mass, in kg, that weighs the arms down fully; lighter ships in proportion. */
        const val FULL_LOAD_MASS = 100_000.0

        /** Each player's grab, on the server, while they hold the use down. */
        private val holds = HashMap<UUID, Hold>()

        /**
         * Lets go of each grab whose use ended without being let go: the player switched away from the
         * gravitron, dropped it, left, or held on past the use's end.
         */
        fun tick(level: class_3218) {
            holds.entries.removeIf { (id, hold) ->
                val player = level.method_8503().method_3760().method_14602(id)
                if (player != null && !player.method_31481() && player.method_6030().method_7909() is GravitronItem) return@removeIf false
                release(level, player, hold)
                true
            }
        }

        /** The ship goes free and the release is shown, if the player is still here to show it. */
        private fun release(level: class_3218, player: class_1657?, hold: Hold) {
            level.shipObjectWorld.loadedShips.getById(hold.shipId)?.let { GravitronController.getOrCreate(it).setData(null, it) }
            if (player != null) GravitronAnimationPacket.send(player, GravitronAction.RELEASE, hold.shipId, hold.anchor)
        }
    }
}
