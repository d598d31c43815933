/*
 * Shared default logic that turns a small cluster of wanderlite-type blocks into a ship through
 * ShipAssembler. activate requires the starting position to be outside the shipyard and to pass
 * canAssemble. On a class_3218 level it then gathers nearby positions that also pass canAssemble
 * and hands the whole set to ShipAssembler.assembleToShip. Implementing blocks call only activate,
 * and canAssemble is private to the interface.
 */
package org.alrolio.clockwork.content.curiosities

import net.minecraft.class_1269
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_3218
import org.alrolio.mod.common.assembly.ShipAssembler
import org.alrolio.mod.common.inAssemblyBlacklist
import org.alrolio.mod.common.isBlockInShipyard

interface IWanderliteBlock {
    fun activate(level: class_1937, pos: class_2338): class_1269 {
        if (
            !level.isBlockInShipyard(pos)
            && canAssemble(level, pos)
        ) {
            if (level is class_3218) {
                // The linked set keeps insertion order, with the origin first and each ring in
                // discovery order. It also serves as the visited set, so no position is added
                // twice.
                val positions = linkedSetOf(pos)
                var lastPositions = listOf(pos)
                // Breadth-first search over connected wanderlite blocks, up to three steps from the origin
                repeat(3) {
                    val nextPositions = mutableListOf<class_2338>()
                    for (lastPos in lastPositions) {
                        // class_2350.entries lists every value of that enum, so each position is
                        // expanded along every direction it defines.
                        for (direction in class_2350.entries) {
                            val neighbor = lastPos.method_10093(direction)
                            if (neighbor !in positions && canAssemble(level, neighbor)) {
                                positions += neighbor
                                nextPositions += neighbor
                            }
                        }
                    }
                    // Only positions found in this round are expanded next, so earlier rings are
                    // never rescanned.
                    lastPositions = nextPositions
                }
                ShipAssembler.assembleToShip(
                    level,
                    positions,
                    1.0
                )
            }
            // This is reached also on levels that are not class_3218, where nothing is assembled
            // but the result still comes from class_1269.method_29236 rather than field_5811.
            return class_1269.method_29236(level.field_9236)
        } else {
            return class_1269.field_5811
        }
    }

    /**
     * The && chain stops at the first false, so method_8320 reads the state only after
     * method_24794 and method_22340 both hold. The block must implement IWanderliteBlock, and its
     * state must not be in the assembly blacklist.
     */
    private fun canAssemble(level: class_1937, pos: class_2338): Boolean {
        return level.method_24794(pos)
            && level.method_22340(pos)
            && level.method_8320(pos).let { blockState ->
                blockState.method_26204() is IWanderliteBlock && !blockState.inAssemblyBlacklist()
            }
    }
}
