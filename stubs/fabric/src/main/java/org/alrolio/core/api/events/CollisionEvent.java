// Stand-in for the older ship-physics core (org.alrolio.core): two bodies touched in one physics step.
package org.alrolio.core.api.events;

/** A body id is a ship id, or the dimension's ground body id when a ship hits terrain. */
public final class CollisionEvent {

    private final String dimensionId;
    private final long shipIdA;
    private final long shipIdB;

    public CollisionEvent(String dimensionId, long shipIdA, long shipIdB) {
        this.dimensionId = dimensionId;
        this.shipIdA = shipIdA;
        this.shipIdB = shipIdB;
    }

    public String getDimensionId() {
        return dimensionId;
    }

    public long getShipIdA() {
        return shipIdA;
    }

    public long getShipIdB() {
        return shipIdB;
    }
}
