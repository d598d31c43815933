// Stand-in for Sable: a read-only view of an integer box.
package dev.ryanhcode.sable.companion.math;

/** Bounds are inclusive on both ends. */
public interface BoundingBox3ic {

    int minX();

    int minY();

    int minZ();

    int maxX();

    int maxY();

    int maxZ();
}
