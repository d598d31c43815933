package org.alrolio.clockwork.content.forces

import java.lang.ref.WeakReference
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_3218
import org.joml.Vector3d
import org.joml.primitives.AABBic
import org.alrolio.core.api.ships.PhysShip
import org.alrolio.core.api.ships.ShipPhysicsListener
import org.alrolio.core.api.world.PhysLevel
import org.alrolio.mod.common.getLoadedShipManagingPos

/**
 * A ship's balloon, kept as an attachment of the ship: the air that a shell of blocks encloses
 * around seed, in ship space. Each enclosed cell lifts the ship; the enclosure is filled again
 * whenever a block inside the shell starts or stops closing it.
 */
class BalloonController(level: class_1937, val seed: class_2338, val shell: ShellInfo) : ShipPhysicsListener {

    /** Held weakly, so an unloaded level is not kept alive by its ships. */
    private val level = WeakReference(level)

    /** The enclosed air as merged boxes; empty while the shell leaks or is not loaded. */
    @Volatile
    var enclosure: List<AABBic> = emptyList()
        private set

    @Volatile
    private var enclosedCells = 0L

    init {
        refill()
    }

    fun onBlockChanged(pos: class_2338) {
        if (shell.contains(pos)) refill()
    }

    private fun refill() {
        val level = level.get() ?: return
        val regions = BalloonGeometry.fill(shell, seed, level, FILL_LIMIT)
        enclosure = regions
        enclosedCells = regions.sumOf {
            (it.maxX() - it.minX()).toLong() * (it.maxY() - it.minY()) * (it.maxZ() - it.minZ())
        }
    }

    override fun physTick(physShip: PhysShip, physLevel: PhysLevel) {
        val cells = enclosedCells
        if (cells == 0L) return
        physShip.applyWorldForceToBodyPos(Vector3d(0.0, cells * LIFT_PER_CELL, 0.0))
    }

    /** The box the balloon may fill, in block coordinates, max inclusive. */
    data class ShellInfo(val minX: Int, val maxX: Int, val minY: Int, val maxY: Int, val minZ: Int, val maxZ: Int) {
        fun contains(pos: class_2338) = pos.method_10263() in minX..maxX &&
            pos.method_10264() in minY..maxY && pos.method_10260() in minZ..maxZ
    }

    companion object {
        /** More enclosed cells than this count as open air. */
        const val FILL_LIMIT = 20000
        /** Newtons per enclosed cell: ten cells of air carry one 1000 kg block. */
        private const val LIFT_PER_CELL = 1000.0

        /**
         * Makes the balloon of a wand selection on a ship, in place of the ship's balloon before: the
         * selection's largest air component gives the seed, its highest cell, so that a leak keeps
         * the air above it; the selection's bounds are the shell. A selection off a ship, or with no
         * air, makes none.
         */
        fun fromSelection(level: class_3218, selection: List<AABBic>) {
            val ship = selection.firstNotNullOfOrNull {
                level.getLoadedShipManagingPos(class_2338(it.minX(), it.minY(), it.minZ()))
            } ?: return
            val geometry = BalloonGeometry(selection)
            val seed = geometry.airComponents(level)?.firstOrNull()?.maxBy { it.method_10264() } ?: return
            val cells = geometry.cells
            ship.setAttachment(BalloonController(level, seed, ShellInfo(
                cells.minOf { it.method_10263() }, cells.maxOf { it.method_10263() },
                cells.minOf { it.method_10264() }, cells.maxOf { it.method_10264() },
                cells.minOf { it.method_10260() }, cells.maxOf { it.method_10260() }
            )))
        }

        /** Whether the block closes a balloon: anything that has a collision shape keeps the air in. */
        @JvmStatic
        fun isValidBalloonEnclosure(state: class_2680, level: class_1937, pos: class_2338): Boolean =
            !state.method_26215() && !state.method_26220(level, pos).method_1110()
    }
}
