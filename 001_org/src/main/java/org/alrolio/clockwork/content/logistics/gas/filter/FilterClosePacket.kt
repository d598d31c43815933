package org.alrolio.clockwork.content.logistics.gas.filter

import net.minecraft.class_2540
import org.alrolio.clockwork.ClockworkMod
import org.alrolio.clockwork.platform.api.network.C2SCWPacket
import org.alrolio.clockwork.platform.api.network.ServerNetworkContext
import org.alrolio.core.util.readVec3d
import org.alrolio.core.util.writeVec3d
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.api.GasType
import org.alrolio.kelvin.api.edges.SmartDuctEdge
import org.alrolio.kelvin.impl.registry.GasTypeRegistry
import org.alrolio.kelvin.util.KelvinExtensions

/**
 * Sent when the gas filter screen closes: the server gives the filtering edge between the two
 * nodes the chosen gases and list mode.
 */
class FilterClosePacket(
    val nodeA: DuctNodePos,
    val nodeB: DuctNodePos,
    val filter: HashSet<GasType>,
    val blacklist: Boolean
) : C2SCWPacket {

    constructor(buffer: class_2540) : this(
        with(KelvinExtensions) { buffer.readVec3d().toDuctNodePos(buffer.method_10810()) },
        with(KelvinExtensions) { buffer.readVec3d().toDuctNodePos(buffer.method_10810()) },
        readGases(buffer),
        buffer.readBoolean()
    )

    /** Field order: A position, A dimension, B position, B dimension, gas count and ids, mode. */
    override fun write(buffer: class_2540) {
        with(KelvinExtensions) { buffer.writeVec3d(nodeA.toMinecraft().toVector3d()) }
        buffer.method_10812(nodeA.dimensionId)
        with(KelvinExtensions) { buffer.writeVec3d(nodeB.toMinecraft().toVector3d()) }
        buffer.method_10812(nodeB.dimensionId)
        buffer.method_10804(filter.size)
        filter.forEach { buffer.method_10812(it.resourceLocation) }
        buffer.writeBoolean(blacklist)
    }

    /** The edge is looked up in the sender's level; an edge that is gone or has no gas filter is left alone. */
    override fun handle(context: ServerNetworkContext) {
        context.enqueueWork {
            val level = context.sender.method_51469()
            val edge = ClockworkMod.getKelvin(level).getEdgeBetween(nodeA, nodeB) as? SmartDuctEdge ?: return@enqueueWork
            edge.gasFilter.clear()
            edge.gasFilter.addAll(filter)
            edge.filterBlacklist = blacklist
        }
        context.setPacketHandled(true)
    }

    private companion object {
        /** Counts run from 0 to 4096, as in SmartDuctSettings; unknown gas ids are read and skipped. */
        fun readGases(buffer: class_2540): HashSet<GasType> {
            val size = buffer.method_10816()
            if (size < 0 || size >= 4_097) throw IllegalArgumentException("Invalid gas filter size")
            val gases = HashSet<GasType>()
            repeat(size) { GasTypeRegistry.getGasType(buffer.method_10810())?.let(gases::add) }
            return gases
        }
    }
}
