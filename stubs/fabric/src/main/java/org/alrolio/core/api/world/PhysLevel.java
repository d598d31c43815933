// Stand-in for the older ship-physics core (org.alrolio.core): the physics world a step runs in.
package org.alrolio.core.api.world;

/** Handed to {@link org.alrolio.core.api.ships.ShipPhysicsListener}s; the listeners of this mod ask nothing of it. */
public interface PhysLevel {
}
