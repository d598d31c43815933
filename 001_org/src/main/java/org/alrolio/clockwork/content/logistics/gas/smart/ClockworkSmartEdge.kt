/*
 * Defines a smart duct edge whose filter starts as pressure with a threshold of 101325.0. On
 * interaction it builds a SmartDuctSettings snapshot of the edge's filter state and sends it to
 * the player in a SmartScreenOpenPacket. On load it restores the base state and then maps a legacy
 * ordinal tag onto the filter.
 */
package org.alrolio.clockwork.content.logistics.gas.smart

import net.minecraft.class_2487
import net.minecraft.class_3222
import org.alrolio.clockwork.ClockworkPackets
import org.alrolio.kelvin.api.ConnectionType
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.api.edges.SmartDuctEdge
import org.alrolio.kelvin.api.edges.SmartEdge.FilterType

/**
 * Clockwork's smart duct edge. It starts out filtering on pressure at one atmosphere and opens
 * the smart duct screen for the interacting player.
 */
class ClockworkSmartEdge(
    type: ConnectionType,
    nodeA: DuctNodePos,
    nodeB: DuctNodePos,
    radius: Double,
    length: Double,
    currentFlowRate: Double
) : SmartDuctEdge(
    type,
    nodeA,
    nodeB,
    radius,
    length,
    currentFlowRate,
    false
) {
    /**
     * Runs after the SmartDuctEdge constructor, so these values replace whatever the superclass
     * set; deserialize can still overwrite them later.
     */
    init {
        filter = FilterType.PRESSURE
        comparisonValue = 101325.0
    }

    fun interact(player: class_3222): Boolean {
        // A NONE filter is shown as pressure at 101325.0 instead, because the screen's type
        // selector offers only the four measured types.
        val settings = if (filter == FilterType.NONE) {
            SmartDuctSettings(
                filter = FilterType.PRESSURE,
                comparisonValue = 101325.0,
                moreThan = false,
                gasFilter = HashSet(gasFilter),
                filterBlacklist = filterBlacklist
            )
        } else {
            // gasFilter is copied into a new HashSet, so the packet's settings never share the
            // edge's live set.
            SmartDuctSettings(
                filter = filter,
                comparisonValue = comparisonValue,
                moreThan = moreThan,
                gasFilter = HashSet(gasFilter),
                filterBlacklist = filterBlacklist
            )
        }
        ClockworkPackets.sendTo(SmartScreenOpenPacket(nodeA, nodeB, settings), player)
        // Always reports the interaction as handled.
        return true
    }

    override fun deserialize(tag: class_2487) {
        super.deserialize(tag)
        // Older saves stored the filter as an ordinal; out-of-range values fall back to pressure.
        if (!tag.method_10545("filter") && tag.method_10545("filterOrdinal")) {
            val values = FilterType.values()
            val ordinal = tag.method_10550("filterOrdinal")
            // For example, ordinal 1 maps to the second declared FilterType constant, while -1 or
            // values.size both become PRESSURE.
            filter = if (ordinal < 0 || ordinal >= values.size) FilterType.PRESSURE else values[ordinal]
        }
    }

}
