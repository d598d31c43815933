// Stand-in for the older ship-physics core (org.alrolio.core): a ship attachment that acts on every physics step.
package org.alrolio.core.api.ships;

import org.alrolio.core.api.world.PhysLevel;

public interface ShipPhysicsListener {

    void physTick(PhysShip physShip, PhysLevel physLevel);
}
