/*
 * Expands a list of boxes into a set of block cells, then derives three things from it: the
 * outside neighbours of the cells (boundary), those same neighbours minus any reached only through
 * field_11033 (enclosure), and the mean of the cell centres. airComponents splits the cells that
 * are not valid balloon enclosure blocks into face-connected groups. The companion's fill floods
 * outward from a seed inside a shell's bounds and returns boxes built by regions, so its output
 * can be passed straight back into the constructor.
 */
package org.alrolio.clockwork.content.forces

import java.util.PriorityQueue

import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2350

import org.joml.Vector3d
import org.joml.primitives.AABBic
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandItem
import org.alrolio.clockwork.util.AABBHelper

/** Cell set of a balloon volume with its boundary, enclosure and center. */
class BalloonGeometry(regions: List<AABBic>) {
    val cells = HashSet<class_2338>()
    val boundary = HashSet<class_2338>()
    val enclosure = HashSet<class_2338>()
    val center = Vector3d()

    /**
     * Box maxima are exclusive, so a box from 0 to 2 on each axis yields the cells 0 and 1 on each
     * axis, 8 cells in all; overlapping boxes collapse to one cell each in the set.
     */
    init {
        regions.forEach { aabb ->
            for (x in aabb.minX() until aabb.maxX())
                for (y in aabb.minY() until aabb.maxY())
                    for (z in aabb.minZ() until aabb.maxZ())
                        cells.add(class_2338(x, y, z))
        }
        cells.forEach { pos ->
            center.add(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5)
            // A neighbour shared by several cells is added only once, and a cell inside the set
            // never counts as boundary.
            for (direction in class_2350.values()) {
                val next = pos.method_10093(direction)
                if (next !in cells) {
                    boundary.add(next)
                    if (direction != class_2350.field_11033) enclosure.add(next)
                }
            }
        }
        // Guard for empty regions: the centre then stays at the zero vector instead of dividing by
        // zero. For example, two cells with the first coordinate at 0 and 1 give a centre first
        // coordinate of (0.5 + 1.5) / 2 = 1.0.
        if (cells.isNotEmpty()) center.div(cells.size.toDouble())
    }

    /** Connected components of non-enclosure cells, largest first; null if any cell is unloaded. */
    fun airComponents(level: class_1937): List<Set<class_2338>>? {
        // Bails out before any block lookup so that a partially loaded balloon is never split.
        if (cells.any { !level.method_8477(it) }) return null
        val remaining = cells.filterTo(HashSet()) {
            !BalloonController.isValidBalloonEnclosure(level.method_8320(it), level, it)
        }
        val components = ArrayList<Set<class_2338>>()
        // Breadth-first search over face neighbours. remove() returns true only once per cell, so
        // each cell is queued at most once and ends up in exactly one component.
        while (remaining.isNotEmpty()) {
            val queue = ArrayDeque<class_2338>()
            val component = HashSet<class_2338>()
            val seed = remaining.first()
            remaining.remove(seed)
            queue.add(seed)
            while (queue.isNotEmpty()) {
                val pos = queue.removeFirst()
                component.add(pos)
                for (direction in class_2350.values()) {
                    val next = pos.method_10093(direction)
                    if (remaining.remove(next)) queue.add(next)
                }
            }
            components.add(component)
        }
        return components.sortedByDescending { it.size }
    }

    companion object {
        /** Merges the given cells into AABBs. */
        fun regions(cells: Collection<class_2338>) =
            AABBHelper.mergeAdjacentFast(cells.map { WanderwandItem.toAABBic(it) })

        private data class Visit(val pos: class_2338, val floor: Int)

        /**
         * Max-floor flood fill: a cell's floor is the lowest method_10264 value on the best path
         * from the seed to it. Returns the merged boxes of the trapped interior; returns an empty
         * list when the limit is reached, a block is unloaded, or the seed is rejected.
         */
        fun fill(
            shell: BalloonController.ShellInfo,
            seed: class_2338,
            level: class_1937,
            limit: Int,
            onUnloaded: (class_2338) -> Unit = {},
        ): List<AABBic> {
            // Rejects the fill when the limit is below one, the seed is unloaded (reported through
            // onUnloaded), the seed is itself an enclosure block, or the seed lies outside the
            // shell bounds.
            if (limit < 1) return emptyList()
            if (!level.method_8477(seed)) {
                onUnloaded(seed)
                return emptyList()
            }
            if (BalloonController.isValidBalloonEnclosure(level.method_8320(seed), level, seed))
                return emptyList()
            if (
                seed.method_10263() !in shell.minX..shell.maxX ||
                seed.method_10260() !in shell.minZ..shell.maxZ ||
                seed.method_10264() !in shell.minY..shell.maxY
            ) {
                return emptyList()
            }

            // Pops the highest floor first, so cells reachable without dipping are settled before
            // any cell that needs a lower path.
            val queue = PriorityQueue(compareByDescending<Visit> { it.floor })
            val floors = HashMap<class_2338, Int>()
            val visited = HashSet<class_2338>()
            val interior = HashSet<class_2338>()
            queue.add(Visit(seed, seed.method_10264()))
            floors[seed] = seed.method_10264()
            while (queue.isNotEmpty()) {
                val (pos, floor) = queue.remove()
                // A cell can be queued several times with improving floors; only the first pop,
                // which has the highest floor, is processed.
                if (!visited.add(pos)) continue
                // Because pops come in non-increasing floor order, every interior cell has a floor
                // at least this high. For example, if the seed floor is 10 and the escape floor is
                // 5, only cells with floors 6 to 10 are returned.
                if (pos.method_10263() !in shell.minX..shell.maxX
                    || pos.method_10260() !in shell.minZ..shell.maxZ
                    || pos.method_10264() !in shell.minY..shell.maxY) {
                    // Left the shell: keep only cells whose floor lies above the escape floor.
                    return regions(interior.filter { floors.getValue(it) > floor })
                }
                // Checked before adding, so the interior never exceeds limit cells; reaching the
                // limit discards the whole fill.
                if (interior.size >= limit) return emptyList()
                interior.add(pos)
                for (direction in class_2350.values()) {
                    val next = pos.method_10093(direction)
                    if (next in visited) continue
                    // Any unloaded neighbour aborts the fill, even one that might be an enclosure
                    // block.
                    if (!level.method_8477(next)) {
                        // Report the unloaded cell and abort.
                        onUnloaded(next)
                        return emptyList()
                    }
                    if (!BalloonController.isValidBalloonEnclosure(level.method_8320(next), level, next)) {
                        val nextFloor = minOf(floor, next.method_10264())
                        // A default of Int.MIN_VALUE means the first sighting of a cell is always
                        // queued; later sightings are queued only if they raise its floor.
                        if (nextFloor > floors.getOrDefault(next, Int.MIN_VALUE)) {
                            floors[next] = nextFloor
                            queue.add(Visit(next, nextFloor))
                        }
                    }
                }
            }

            // The queue ran dry without leaving the shell, so every reached cell is sealed and
            // kept.
            return regions(interior)
        }
    }
}
