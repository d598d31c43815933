package org.alrolio.clockwork.content.forces

import java.util.concurrent.ConcurrentHashMap
import net.minecraft.class_2338
import net.minecraft.class_2680
import org.joml.Vector3d
import org.alrolio.clockwork.content.curiosities.IWanderliteBlock
import org.alrolio.core.api.ships.LoadedServerShip
import org.alrolio.core.api.ships.PhysShip
import org.alrolio.core.api.ships.ShipPhysicsListener
import org.alrolio.core.api.world.PhysLevel

/**
 * The wanderlite of one ship, kept as an attachment of the ship. Each wanderlite block carries the
 * weight of one block, so a ship of wanderlite alone floats and wanderlite in a heavier ship only
 * lightens it.
 */
class WanderShipControl : ShipPhysicsListener {

    /** Ship-space positions; concurrent, since block changes and physics steps may run apart. */
    private val wanderlite: MutableSet<class_2338> = ConcurrentHashMap.newKeySet()

    /** Records the block now standing at pos: kept if it is wanderlite, forgotten otherwise. */
    fun updateBlock(pos: class_2338, state: class_2680) {
        if (state.method_26204() is IWanderliteBlock) wanderlite.add(pos.method_10062())
        else wanderlite.remove(pos)
    }

    override fun physTick(physShip: PhysShip, physLevel: PhysLevel) {
        val count = wanderlite.size
        if (count == 0) return
        // Never more than the whole ship's weight, so wanderlite floats a ship but does not launch it.
        val lift = minOf(count * LIFT_PER_BLOCK, physShip.mass * GRAVITY)
        physShip.applyWorldForceToBodyPos(Vector3d(0.0, lift, 0.0))
    }

    companion object {
        private const val GRAVITY = 10.0
        /** Newtons: the weight of a 1000 kg block. */
        private const val LIFT_PER_BLOCK = 1000.0 * GRAVITY

        fun getOrCreate(ship: LoadedServerShip): WanderShipControl {
            // Attaches a new control on first use so later calls reuse it.
            return ship.getAttachment(WanderShipControl::class.java) ?: WanderShipControl().also { ship.setAttachment(it) }
        }
    }
}
