// Stand-in for the older ship-physics core (org.alrolio.core): the part of the shipyard that holds one ship's blocks.
package org.alrolio.core.api.ships;

/**
 * The shipyard lies far out on +x and +z, where no world is generated. Claims are squares of {@link #SIZE}
 * blocks in a row along x, over the level's whole height, so they never meet each other or the world.
 */
public final class ShipyardClaim {

    public static final int SIZE = 4096;
    public static final int ORIGIN_X = 16_000_000;
    public static final int ORIGIN_Z = 16_000_000;

    private final int index;

    public ShipyardClaim(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getCenterBlockX() {
        return ORIGIN_X + index * SIZE + SIZE / 2;
    }

    public int getCenterBlockZ() {
        return ORIGIN_Z + SIZE / 2;
    }

    /** The claim index whose square holds the block, or -1 outside every claim. */
    public static int indexAt(int blockX, int blockZ) {
        if (blockX < ORIGIN_X || blockZ < ORIGIN_Z || blockZ >= ORIGIN_Z + SIZE) {
            return -1;
        }
        return (blockX - ORIGIN_X) / SIZE;
    }

    public static boolean isInShipyard(int blockX, int blockZ) {
        return blockX >= ORIGIN_X && blockZ >= ORIGIN_Z;
    }
}
