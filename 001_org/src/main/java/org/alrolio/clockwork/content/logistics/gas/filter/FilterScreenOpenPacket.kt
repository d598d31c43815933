package org.alrolio.clockwork.content.logistics.gas.filter

import net.createmod.catnip.gui.ScreenOpener
import net.minecraft.class_1657
import net.minecraft.class_2540
import org.alrolio.clockwork.platform.api.network.ClientNetworkContext
import org.alrolio.clockwork.platform.api.network.S2CCWPacket

/**
 * Tells the client to open the gas filter screen of the edge between two nodes. It carries what
 * closing that screen sends back, in the same form: both nodes, the gases and the list mode.
 */
class FilterScreenOpenPacket(
    private val contents: FilterClosePacket,
    override var player: class_1657? = null
) : S2CCWPacket {

    constructor(buffer: class_2540) : this(FilterClosePacket(buffer))

    override fun write(buffer: class_2540) = contents.write(buffer)

    override fun handle(context: ClientNetworkContext) {
        context.enqueueWork {
            ScreenOpener.open(FilterScreen(contents.nodeA, contents.nodeB, contents.filter, contents.blacklist))
        }
        context.setPacketHandled(true)
    }
}
