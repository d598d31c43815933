package org.alrolio.clockwork.content.physicalities.gyro

import org.alrolio.core.api.ships.LoadedServerShip

/**
 * A ship's gyro state, kept as an attachment of the ship so every caller sees the same one.
 */
class GyroShipControl {

    /** True while something else steers the ship (a gravitron grab), so its gyros hold off. */
    var overrideDisable = false

    companion object {
        fun getOrCreate(ship: LoadedServerShip): GyroShipControl {
            // Attaches a new control on first use so later calls reuse it.
            return ship.getAttachment(GyroShipControl::class.java) ?: GyroShipControl().also { ship.setAttachment(it) }
        }
    }
}
