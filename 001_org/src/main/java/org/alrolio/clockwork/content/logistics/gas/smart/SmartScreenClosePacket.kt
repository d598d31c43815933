package org.alrolio.clockwork.content.logistics.gas.smart

import net.minecraft.class_2540
import org.alrolio.clockwork.ClockworkMod
import org.alrolio.clockwork.platform.api.network.C2SCWPacket
import org.alrolio.clockwork.platform.api.network.ServerNetworkContext
import org.alrolio.core.util.readVec3d
import org.alrolio.core.util.writeVec3d
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.api.edges.SmartDuctEdge
import org.alrolio.kelvin.util.KelvinExtensions

/**
 * Sent when the smart duct screen closes: the server gives the smart edge between the two nodes
 * the edited settings.
 */
class SmartScreenClosePacket(
    private val nodeA: DuctNodePos,
    private val nodeB: DuctNodePos,
    private val settings: SmartDuctSettings
) : C2SCWPacket {

    // Each node is read as a position followed by its dimension id, as SmartScreenOpenPacket does.
    constructor(buffer: class_2540) : this(
        with(KelvinExtensions) { buffer.readVec3d().toDuctNodePos(buffer.method_10810()) },
        with(KelvinExtensions) { buffer.readVec3d().toDuctNodePos(buffer.method_10810()) },
        SmartDuctSettings.read(buffer)
    )

    override fun write(buffer: class_2540) {
        with(KelvinExtensions) { buffer.writeVec3d(nodeA.toMinecraft().toVector3d()) }
        buffer.method_10812(nodeA.dimensionId)
        with(KelvinExtensions) { buffer.writeVec3d(nodeB.toMinecraft().toVector3d()) }
        buffer.method_10812(nodeB.dimensionId)
        settings.write(buffer)
    }

    /** The edge is looked up in the sender's level; an edge that is gone or not smart is left alone. */
    override fun handle(context: ServerNetworkContext) {
        context.enqueueWork {
            val level = context.sender.method_51469()
            val edge = ClockworkMod.getKelvin(level).getEdgeBetween(nodeA, nodeB) as? SmartDuctEdge ?: return@enqueueWork
            edge.filter = settings.filter
            edge.comparisonValue = settings.comparisonValue
            edge.moreThan = settings.moreThan
            edge.gasFilter.clear()
            edge.gasFilter.addAll(settings.gasFilter)
            edge.filterBlacklist = settings.filterBlacklist
        }
        context.setPacketHandled(true)
    }
}
