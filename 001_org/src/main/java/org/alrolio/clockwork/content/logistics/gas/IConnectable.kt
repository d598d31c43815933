/*
 * Connects a node block to each neighbouring block: refreshConnections runs updateConnection once
 * per direction. A neighbouring Clockwork duct only has its block state reshaped. Any other node
 * block gets an edge in the level's Kelvin network. Both blocks must accept the link through
 * canConnectTo before anything changes. getEdge builds the edge, and setEdge adds it only when no
 * edge between the two nodes is found.
 */
package org.alrolio.clockwork.content.logistics.gas

import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2350
import org.alrolio.clockwork.ClockworkMod
import org.alrolio.clockwork.content.logistics.gas.duct.DuctBlock
import org.alrolio.clockwork.util.DuctNetworkUtils
import org.alrolio.kelvin.api.ConnectionType
import org.alrolio.kelvin.api.DuctEdge
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.api.edges.PipeDuctEdge
import org.alrolio.kelvin.util.INodeBlock
import org.alrolio.kelvin.util.INodeBlockEntity

/**
 * Basic pipe connection logic.
 *
 * This is responsible for updating neighboring duct block states and the edges between connected nodes.
 */
interface IConnectable : INodeBlockEntity {
    fun refreshConnections(level: class_1937, blockPos: class_2338) {
        for (dir in class_2350.entries) {
            updateConnection(level, blockPos, dir)
        }
    }

    fun updateConnection(level: class_1937, blockPos: class_2338, direction: class_2350) {
        val otherPos = blockPos.method_10093(direction)
        val otherState = level.method_8320(otherPos) ?: return
        val otherBlock = otherState.method_26204()
        // If this block is not an INodeBlock, no neighbour is touched at all.
        val thisBlock = level.method_8320(blockPos).method_26204() as? INodeBlock ?: return

        if (otherBlock is DuctBlock) {
            // the other block is a Clockwork duct; change its block shape to connect to us.

            if (!otherBlock.canConnectTo(otherPos, blockPos, direction.method_10153(), level)) {
                return
            }

            if (!thisBlock.canConnectTo(blockPos, otherPos, direction, level)) {
                return
            }

            if (level.field_9236) {
                // don't update the block state on the client
                return
            }

            // A null connected state leaves the duct's state unchanged.
            val newState = otherBlock.getConnectedState(level, otherState, otherPos) ?: return

            // only update the state if its actually different
            if (newState != otherState) {
                level.method_8501(otherPos, newState)
            }
            return
        }

        // Neighbours that are neither ducts nor node blocks are ignored.
        val otherConnectable = otherBlock as? INodeBlock ?: return
        if (!otherConnectable.canConnectTo(otherPos, blockPos, direction.method_10153(), level)) {
            return
        }

        if (!thisBlock.canConnectTo(blockPos, otherPos, direction, level)) {
            return
        }

        val otherBe = level.method_8321(otherPos) as? INodeBlockEntity
        val thisBe = level.method_8321(blockPos) as? INodeBlockEntity

        // Without a node block entity, the block's integer coordinates in the level's dimension are
        // used.
        val otherNodePos = otherBe?.getDuctNodePosition() ?: DuctNodePos(
            otherPos.method_10263().toDouble(),
            otherPos.method_10264().toDouble(),
            otherPos.method_10260().toDouble(),
            level.method_27983().method_29177()
        )
        val thisNodePos = thisBe?.getDuctNodePosition() ?: DuctNodePos(
            blockPos.method_10263().toDouble(),
            blockPos.method_10264().toDouble(),
            blockPos.method_10260().toDouble(),
            level.method_27983().method_29177()
        )

        // Unlike the duct branch, edges are set on both the client and the server, since no client
        // check is made here.
        setEdge(thisNodePos, otherNodePos, level, blockPos, direction)
    }

    fun getEdge(
        nodeA: DuctNodePos,
        nodeB: DuctNodePos,
        level: class_1937,
        blockPos: class_2338,
        direction: class_2350
    ): DuctEdge {
        // The level, position and direction go unused in this default, so every connection gets
        // the same pipe edge unless an implementer overrides it.
        return PipeDuctEdge(
            ConnectionType.PIPE,
            nodeA,
            nodeB,
            0.3125,
            0.375
        )
    }

    fun setEdge(
        nodeA: DuctNodePos,
        nodeB: DuctNodePos,
        level: class_1937,
        blockPos: class_2338,
        direction: class_2350
    ) {
        val kelvin = ClockworkMod.getKelvin(level)

        // An existing edge is kept, so repeated refreshes do not stack edges between the same pair
        // of nodes.
        if (kelvin.getEdgeBetween(nodeA, nodeB) != null) {
            return
        }

        // The built edge passes through configureMetalDuctEdge before it is added.
        kelvin.addEdge(nodeA, nodeB, DuctNetworkUtils.configureMetalDuctEdge(getEdge(nodeA, nodeB, level, blockPos, direction)))
    }
}
