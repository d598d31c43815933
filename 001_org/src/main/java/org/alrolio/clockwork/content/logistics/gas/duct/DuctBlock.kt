package org.alrolio.clockwork.content.logistics.gas.duct

import com.simibubi.create.content.equipment.wrench.IWrenchable
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1838
import net.minecraft.class_1922
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2680
import net.minecraft.class_2689
import net.minecraft.class_2746
import net.minecraft.class_3222
import net.minecraft.class_3965
import net.minecraft.class_4970
import org.alrolio.clockwork.ClockworkConfig
import org.alrolio.clockwork.ClockworkMod
import org.alrolio.clockwork.ClockworkPackets
import org.alrolio.clockwork.content.logistics.gas.filter.FilterClosePacket
import org.alrolio.clockwork.content.logistics.gas.filter.FilterScreenOpenPacket
import org.alrolio.clockwork.content.logistics.gas.smart.ClockworkSmartEdge
import org.alrolio.clockwork.util.DuctNetworkUtils
import org.alrolio.kelvin.api.ConnectionType
import org.alrolio.kelvin.api.DuctNode
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.api.edges.PipeDuctEdge
import org.alrolio.kelvin.api.edges.SmartDuctEdge
import org.alrolio.kelvin.api.nodes.PipeDuctNode
import org.alrolio.kelvin.util.INodeBlock
import org.alrolio.kelvin.util.INodeBlockEntity
import org.alrolio.kelvin.util.KelvinExtensions

/**
 * A plain metal duct. It joins every neighbouring node block that joins it back; its state shows
 * one connection property per face, and each connected face carries a network edge to the
 * neighbour's node. The wrench on a connected face makes its edge smart and opens its settings; an
 * empty hand on a face whose edge filters gas opens that gas filter.
 */
open class DuctBlock(properties: class_4970.class_2251) : class_2248(properties), IDuct, IWrenchable {

    init {
        method_9590(CONNECTIONS.values.fold(method_9564()) { state, property -> state.method_11657(property, false) })
    }

    override fun method_9515(builder: class_2689.class_2690<class_2248, class_2680>) {
        super.method_9515(builder)
        CONNECTIONS.values.forEach { builder.method_11667(it) }
    }

    /** A duct joins any node block, on any face. */
    override fun canConnectTo(self: class_2338, other: class_2338, direction: class_2350, level: class_1922): Boolean =
        level.method_8320(other).method_26204() is INodeBlock

    override fun getInternalVolume(): Double = ClockworkConfig.SERVER.ductVolme

    override fun createNode(pos: DuctNodePos): DuctNode = PipeDuctNode(
        pos = pos,
        volume = getInternalVolume(),
        maxPressure = getMaximumPressure(),
        maxTemperature = getMaximumTemperature(),
        heatCapacity = 44.9
    )

    /**
     * The state with each face connected where both this duct and the neighbour agree, or null
     * when [state] is not a state of this block.
     */
    open fun getConnectedState(level: class_1937, state: class_2680, pos: class_2338): class_2680? {
        if (!state.method_27852(this)) return null
        var connected = state
        for ((direction, property) in CONNECTIONS) {
            connected = connected.method_11657(property, isConnected(level, pos, direction))
        }
        return connected
    }

    private fun isConnected(level: class_1937, pos: class_2338, direction: class_2350): Boolean {
        val otherPos = pos.method_10093(direction)
        val other = level.method_8320(otherPos).method_26204() as? INodeBlock ?: return false
        return canConnectTo(pos, otherPos, direction, level) &&
            other.canConnectTo(otherPos, pos, direction.method_10153(), level)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun method_9615(state: class_2680, level: class_1937, pos: class_2338, oldState: class_2680, isMoving: Boolean) {
        super.method_9615(state, level, pos, oldState, isMoving)
        nodePlace(state, level, pos, oldState, isMoving)
        if (level.field_9236) return
        // A new shape places this block again, and that second pass lays the edges.
        val connected = getConnectedState(level, state, pos) ?: return
        if (connected != state) level.method_8501(pos, connected) else updateEdges(level, pos, state)
    }

    @Suppress("DEPRECATION")
    override fun method_9612(state: class_2680, level: class_1937, pos: class_2338, neighborBlock: class_2248, neighborPos: class_2338, movedByPiston: Boolean) {
        super.method_9612(state, level, pos, neighborBlock, neighborPos, movedByPiston)
        if (level.field_9236) return
        val connected = getConnectedState(level, state, pos) ?: return
        if (connected != state) level.method_8501(pos, connected) else updateEdges(level, pos, state)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun method_9536(state: class_2680, level: class_1937, pos: class_2338, newState: class_2680, isMoving: Boolean) {
        // Removing the node also removes every edge that touches it.
        if (!level.field_9236 && !state.method_27852(newState.method_26204())) {
            ClockworkMod.getKelvin(level).removeNode(nodePosition(level, pos))
        }
        super.method_9536(state, level, pos, newState, isMoving)
    }

    /**
     * The edge of the clicked face becomes a [ClockworkSmartEdge] of the same pipe, unless it is one
     * already, and the player gets its screen. A face without a connection has no edge to make smart.
     */
    override fun onWrenched(state: class_2680, context: class_1838): class_1269 {
        if (!state.method_11654(CONNECTIONS.getValue(context.method_8038()))) return class_1269.field_5811
        val level = context.method_8045()
        if (level.field_9236) return class_1269.field_5812
        val player = context.method_8036() as? class_3222 ?: return class_1269.field_5811
        val kelvin = ClockworkMod.getKelvin(level)
        val self = nodePosition(level, context.method_8037())
        val other = neighbourNode(level, context.method_8037().method_10093(context.method_8038()))
        val edge = kelvin.getEdgeBetween(self, other) as? ClockworkSmartEdge
            ?: ClockworkSmartEdge(ConnectionType.PIPE, self, other, EDGE_RADIUS, EDGE_LENGTH, 0.0).also {
                kelvin.addEdge(self, other, DuctNetworkUtils.configureMetalDuctEdge(it))
            }
        return if (edge.interact(player)) class_1269.field_5812 else class_1269.field_5811
    }

    /** An empty hand on a face whose edge has a gas filter opens that filter for the player. */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun method_9534(state: class_2680, level: class_1937, pos: class_2338, player: class_1657, hand: class_1268, hit: class_3965): class_1269 {
        if (!player.method_5998(hand).method_7960()) return class_1269.field_5811
        if (!state.method_11654(CONNECTIONS.getValue(hit.method_17780()))) return class_1269.field_5811
        if (level.field_9236) return class_1269.field_5812
        val other = neighbourNode(level, pos.method_10093(hit.method_17780()))
        val edge = ClockworkMod.getKelvin(level).getEdgeBetween(nodePosition(level, pos), other) as? SmartDuctEdge
            ?: return class_1269.field_5811
        val contents = FilterClosePacket(edge.nodeA, edge.nodeB, HashSet(edge.gasFilter), edge.filterBlacklist)
        ClockworkPackets.sendTo(FilterScreenOpenPacket(contents), player as class_3222)
        return class_1269.field_5812
    }

    /** Lays an edge on each connected face that has none yet, and drops the edge of each other face. */
    private fun updateEdges(level: class_1937, pos: class_2338, state: class_2680) {
        val kelvin = ClockworkMod.getKelvin(level)
        val self = nodePosition(level, pos)
        for ((direction, property) in CONNECTIONS) {
            val other = neighbourNode(level, pos.method_10093(direction))
            if (!state.method_11654(property)) {
                kelvin.removeEdge(self, other)
            } else if (kelvin.getEdgeBetween(self, other) == null) {
                kelvin.addEdge(self, other, DuctNetworkUtils.configureMetalDuctEdge(
                    PipeDuctEdge(ConnectionType.PIPE, self, other, EDGE_RADIUS, EDGE_LENGTH)
                ))
            }
        }
    }

    private fun nodePosition(level: class_1937, pos: class_2338): DuctNodePos =
        KelvinExtensions.toDuctNodePos(pos, level.method_27983().method_29177())

    /** The node of the block at [pos]: where its block entity says, else at the block itself. */
    private fun neighbourNode(level: class_1937, pos: class_2338): DuctNodePos =
        (level.method_8321(pos) as? INodeBlockEntity)?.getDuctNodePosition() ?: nodePosition(level, pos)

    companion object {
        /** Each face's edge, plain or smart, is a pipe of this radius and length, in metres. */
        private const val EDGE_RADIUS = 0.3125
        private const val EDGE_LENGTH = 0.375

        /** One connection property per face, named after the face. */
        val CONNECTIONS: Map<class_2350, class_2746> =
            class_2350.values().associateWith { class_2746.method_11825(it.method_15434()) }
    }
}
