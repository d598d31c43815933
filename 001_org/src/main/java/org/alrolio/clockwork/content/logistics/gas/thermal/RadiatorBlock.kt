/*
 * A duct segment that holds a pipe node and joins node blocks on all six faces. On the server,
 * placing it first adds the node through IDuct.nodePlace and then has the block entity refresh its
 * links. A neighbour change updates only the face toward that neighbour. Removal drops the node,
 * and with it every edge.
 */
package org.alrolio.clockwork.content.logistics.gas.thermal

import com.simibubi.create.foundation.block.IBE
import net.minecraft.class_1922
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2591
import net.minecraft.class_2680
import net.minecraft.class_4970
import org.alrolio.clockwork.ClockworkBlockEntities
import org.alrolio.clockwork.ClockworkConfig
import org.alrolio.clockwork.ClockworkMod
import org.alrolio.clockwork.content.logistics.gas.duct.IDuct
import org.alrolio.kelvin.api.DuctNode
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.api.nodes.PipeDuctNode
import org.alrolio.kelvin.util.INodeBlock

/**
 * The radiator: a duct segment that joins node blocks on every face. It holds the node that its
 * [RadiatorBlockEntity] cools toward the air.
 */
class RadiatorBlock(properties: class_4970.class_2251) : class_2248(properties), IBE<RadiatorBlockEntity>, IDuct {

    /** Joins any node block, as a duct does. */
    override fun canConnectTo(self: class_2338, other: class_2338, direction: class_2350, level: class_1922): Boolean =
        level.method_8320(other).method_26204() is INodeBlock

    /**
     * This is the same config value the duct tank reads, so a radiator holds as much gas as one
     * tank block.
     */
    override fun getInternalVolume(): Double = ClockworkConfig.SERVER.ductVolme

    /**
     * Its heat capacity matches a one-block tank, which is 44.9 before DuctTankBlock multiplies it
     * by size.
     */
    override fun createNode(pos: DuctNodePos): DuctNode = PipeDuctNode(
        pos = pos,
        volume = getInternalVolume(),
        maxPressure = getMaximumPressure(),
        maxTemperature = getMaximumTemperature(),
        heatCapacity = 44.9
    )

    @Suppress("OVERRIDE_DEPRECATION")
    override fun method_9615(state: class_2680, level: class_1937, pos: class_2338, oldState: class_2680, isMoving: Boolean) {
        super.method_9615(state, level, pos, oldState, isMoving)
        // The node is added only when no node already sits there, so a replaced radiator keeps its
        // gas.
        nodePlace(state, level, pos, oldState, isMoving)
        if (!level.field_9236) {
            // This runs after nodePlace, so the node already exists when its connections are
            // refreshed.
            withBlockEntityDo(level, pos) { it.refreshConnections(level, pos) }
        }
    }

    @Suppress("DEPRECATION")
    override fun method_9612(state: class_2680, level: class_1937, pos: class_2338, neighborBlock: class_2248, neighborPos: class_2338, movedByPiston: Boolean) {
        super.method_9612(state, level, pos, neighborBlock, neighborPos, movedByPiston)
        if (level.field_9236) return
        // The offset to the neighbour is turned into a face, for example (1, 0, 0) for a neighbour
        // at x+1. Any offset that is not one step along one axis gives null, and nothing is
        // updated.
        val side = class_2350.method_50026(
            neighborPos.method_10263() - pos.method_10263(),
            neighborPos.method_10264() - pos.method_10264(),
            neighborPos.method_10260() - pos.method_10260()
        ) ?: return
        withBlockEntityDo(level, pos) { it.updateConnection(level, pos, side) }
    }

    /**
     * The check compares blocks, so a state change that stays a radiator keeps its node and edges.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun method_9536(state: class_2680, level: class_1937, pos: class_2338, newState: class_2680, isMoving: Boolean) {
        // Removing the node also removes every edge that touches it; read before the block entity goes.
        if (!level.field_9236 && !state.method_27852(newState.method_26204())) {
            withBlockEntityDo(level, pos) { ClockworkMod.getKelvin(level).removeNode(it.getDuctNodePosition()) }
        }
        super.method_9536(state, level, pos, newState, isMoving)
    }

    /**
     * withBlockEntityDo uses this class and the type below to find and cast this block's entity.
     */
    override fun getBlockEntityClass(): Class<RadiatorBlockEntity> = RadiatorBlockEntity::class.java

    override fun getBlockEntityType(): class_2591<out RadiatorBlockEntity> = ClockworkBlockEntities.RADIATOR.get()
}
