package org.alrolio.clockwork.content.curiosities.tools.wanderwand

import org.joml.primitives.AABBic

/**
 * Block counts and membership for wand selection boxes, whose max corner is exclusive.
 */
object WandSelectionMath {

    /** Blocks in the box; an inverted box holds none. Long, so a huge selection cannot overflow. */
    fun volume(aabb: AABBic): Long =
        (aabb.maxX() - aabb.minX()).coerceAtLeast(0).toLong() *
            (aabb.maxY() - aabb.minY()).coerceAtLeast(0).toLong() *
            (aabb.maxZ() - aabb.minZ()).coerceAtLeast(0).toLong()

    fun contains(aabb: AABBic, x: Int, y: Int, z: Int): Boolean =
        x >= aabb.minX() && x < aabb.maxX() &&
            y >= aabb.minY() && y < aabb.maxY() &&
            z >= aabb.minZ() && z < aabb.maxZ()
}
