package org.alrolio.clockwork.util

import org.joml.primitives.AABBi
import org.joml.primitives.AABBic

/**
 * Integer boxes with an exclusive max corner, as wand selections and balloon volumes keep them.
 */
object AABBHelper {

    /**
     * Covers the same blocks with fewer boxes: boxes with the same cross-section that touch or
     * overlap along X are joined, then along Y, then along Z. Each join leaves a box, so nothing is
     * added or lost; it is greedy, not the fewest boxes possible. A row of cells becomes one box,
     * a full layer of rows one box, and a full cuboid one box.
     */
    fun mergeAdjacentFast(boxes: List<AABBic>): List<AABBic> {
        var merged: List<AABBi> = boxes.map { AABBi(it) }
        for (axis in 0..2) merged = mergeAlong(merged, axis)
        return merged
    }

    private fun mergeAlong(boxes: List<AABBi>, axis: Int): List<AABBi> {
        val result = ArrayList<AABBi>()
        boxes.groupBy { crossSection(it, axis) }.values.forEach { group ->
            var current: AABBi? = null
            for (box in group.sortedBy { min(it, axis) }) {
                val open = current
                if (open != null && min(box, axis) <= max(open, axis)) {
                    if (max(box, axis) > max(open, axis)) setMax(open, axis, max(box, axis))
                } else {
                    current = AABBi(box)
                    result.add(current)
                }
            }
        }
        return result
    }

    private fun crossSection(box: AABBi, axis: Int): List<Int> = when (axis) {
        0 -> listOf(box.minY, box.maxY, box.minZ, box.maxZ)
        1 -> listOf(box.minX, box.maxX, box.minZ, box.maxZ)
        else -> listOf(box.minX, box.maxX, box.minY, box.maxY)
    }

    private fun min(box: AABBi, axis: Int) = when (axis) { 0 -> box.minX; 1 -> box.minY; else -> box.minZ }

    private fun max(box: AABBi, axis: Int) = when (axis) { 0 -> box.maxX; 1 -> box.maxY; else -> box.maxZ }

    private fun setMax(box: AABBi, axis: Int, value: Int) {
        when (axis) {
            0 -> box.maxX = value
            1 -> box.maxY = value
            else -> box.maxZ = value
        }
    }
}
