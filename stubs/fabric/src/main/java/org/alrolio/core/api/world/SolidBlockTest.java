// Stand-in for the older ship-physics core (org.alrolio.core): how the physics asks the level for terrain.
package org.alrolio.core.api.world;

@FunctionalInterface
public interface SolidBlockTest {

    /** Whether the world block at these coordinates stops a ship. */
    boolean isSolid(int x, int y, int z);
}
