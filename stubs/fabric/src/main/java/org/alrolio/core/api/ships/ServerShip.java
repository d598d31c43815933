// Stand-in for the older ship-physics core (org.alrolio.core): a ship as the server knows it.
package org.alrolio.core.api.ships;

import org.alrolio.core.api.bodies.properties.Kinematics;

/** A static ship keeps its pose: it takes no forces and does not fall. */
public interface ServerShip extends Ship {

    boolean isStatic();

    void setStatic(boolean isStatic);

    Kinematics getKinematics();
}
