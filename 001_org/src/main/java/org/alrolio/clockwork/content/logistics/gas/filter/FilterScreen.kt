package org.alrolio.clockwork.content.logistics.gas.filter

import net.minecraft.class_2561
import org.alrolio.clockwork.ClockworkPackets
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.api.GasType

/**
 * The gas filter screen for the duct between [nodeA] and [nodeB]. On close, sends
 * the edited filter to the server in a [FilterClosePacket].
 */
class FilterScreen(
    private val nodeA: DuctNodePos,
    private val nodeB: DuctNodePos,
    initialFilter: HashSet<GasType>,
    initialBlacklist: Boolean,
) : GasFilterScreen(class_2561.method_43471("vs_clockwork.gui.gas_filter.title"), initialFilter, initialBlacklist) {

    override fun method_25419() {
        // Sends a copy of the set so the packet doesn't share the set this screen edits, and does
        // so before super.method_25419() closes the screen.
        ClockworkPackets.sendToServer(FilterClosePacket(nodeA, nodeB, HashSet(filter), blacklist))
        super.method_25419()
    }
}
