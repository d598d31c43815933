package org.alrolio.clockwork.content.curiosities.tools.gravitron

import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_3218
import org.joml.Vector3d
import org.joml.Vector3dc
import org.alrolio.clockwork.ClockworkPackets
import org.alrolio.core.api.ships.LoadedServerShip
import org.alrolio.core.api.ships.ServerShip
import org.alrolio.mod.common.dimensionId

/**
 * Server-side attachment holding a ship frozen at an anchor point. Ends when the ship
 * stops being static, and is mirrored to clients by [GravitronFreezePacket].
 */
class GravitronFrozenShip {
    /**
     * Anchor as passed to freeze; broadcast maps it through shipToWorld, so it is treated as
     * ship-space.
     */
    var x = 0.0
    var y = 0.0
    var z = 0.0
    /** Server tick the hold began. */
    var frozenAt = 0L

    /**
     * Sends the hold state with its age capped at 40 ticks: to nearby players while
     * frozen, to every player in the level on thaw.
     */
    private fun broadcast(level: class_3218, ship: ServerShip, frozen: Boolean) {
        // Clamped to 0..40, e.g. 25 ticks after freezing sends 25, 300 ticks after sends 40.
        val age = (level.method_8510() - frozenAt).coerceIn(0L, 40L)
        val packet = GravitronFreezePacket(ship.id, class_243(x, y, z), frozen, age.toFloat())
        if (frozen) {
            ship.shipToWorld.transformPosition(Vector3d(x, y, z)).let {
                // Only players within 192 blocks of the anchor's world position receive it.
                ClockworkPackets.sendToNear(level, class_2338.method_49637(it.x, it.y, it.z), 192, packet)
            }
        } else {
            // Thaw goes to every player in the level, so clients that were out of range also clear
            // their state.
            level.method_18456().forEach { ClockworkPackets.sendTo(packet, it) }
        }
    }

    companion object {
        fun freeze(level: class_3218, ship: LoadedServerShip, anchor: Vector3dc) {
            val hold = GravitronFrozenShip()
            hold.x = anchor.x()
            hold.y = anchor.y()
            hold.z = anchor.z()
            hold.frozenAt = level.method_8510()
            // Attached before broadcasting, so tick() sees the hold from the next server tick on.
            ship.setAttachment(hold)
            hold.broadcast(level, ship, true)
        }

        /**
         * Only loaded ships carry the attachment, and a packet is sent only when one was removed;
         * thawing an unfrozen ship sends nothing.
         */
        fun thaw(level: class_3218, ship: ServerShip) {
            (ship as? LoadedServerShip)?.removeAttachment(GravitronFrozenShip::class.java)?.broadcast(level, ship, false)
        }

        /** Thaws the ship once it is no longer static; otherwise rebroadcasts the hold every 20 ticks. */
        fun tick(level: class_3218, ship: LoadedServerShip) {
            // Ships claimed in another dimension are skipped for this level.
            if (ship.chunkClaimDimension != level.dimensionId) return
            val hold = ship.getAttachment(GravitronFrozenShip::class.java) ?: return
            // The periodic rebroadcast lets players who come into range later pick up the hold.
            if (!ship.isStatic) thaw(level, ship)
            else if (level.method_8510() % 20L == 0L) hold.broadcast(level, ship, true)
        }
    }
}
