// Stand-in for Sable: an integer box with inclusive bounds.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.core.BlockPos;

public class BoundingBox3i implements BoundingBox3ic {

    /** A box that holds no cell: its minimum lies above its maximum. Matched by identity. */
    public static final BoundingBox3ic EMPTY = new BoundingBox3i(0, 0, 0, -1, -1, -1);

    public int minX;
    public int minY;
    public int minZ;
    public int maxX;
    public int maxY;
    public int maxZ;

    public BoundingBox3i(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /** The smallest box around every position; there must be at least one. */
    public static BoundingBox3i from(Iterable<BlockPos> positions) {
        BoundingBox3i box = null;
        for (BlockPos pos : positions) {
            if (box == null) {
                box = new BoundingBox3i(pos.getX(), pos.getY(), pos.getZ(), pos.getX(), pos.getY(), pos.getZ());
            } else {
                box.include(pos.getX(), pos.getY(), pos.getZ());
            }
        }
        if (box == null) {
            throw new IllegalArgumentException("a bounding box needs at least one position");
        }
        return box;
    }

    public BoundingBox3i include(int x, int y, int z) {
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        minZ = Math.min(minZ, z);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
        maxZ = Math.max(maxZ, z);
        return this;
    }

    @Override
    public int minX() {
        return minX;
    }

    @Override
    public int minY() {
        return minY;
    }

    @Override
    public int minZ() {
        return minZ;
    }

    @Override
    public int maxX() {
        return maxX;
    }

    @Override
    public int maxY() {
        return maxY;
    }

    @Override
    public int maxZ() {
        return maxZ;
    }
}
