/*
 * Defines a duct block whose outline, duct connections and gas node all follow the block's axis
 * property. Placement adds a network node and has the block entity refresh every connection. A
 * neighbour change updates only the side it came from. Removal drops the node, while an axis
 * change drops its edges and queues a new refresh. Network work runs only when the level's client
 * flag is false. The companion predicate gives other code a rule for which neighbouring exchangers
 * share heat.
 */
package org.alrolio.clockwork.content.logistics.gas.thermal

import com.simibubi.create.content.equipment.wrench.IWrenchable
import com.simibubi.create.foundation.block.IBE
import net.minecraft.class_124
import net.minecraft.class_1922
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2465
import net.minecraft.class_2561
import net.minecraft.class_259
import net.minecraft.class_2591
import net.minecraft.class_265
import net.minecraft.class_2680
import net.minecraft.class_3726
import net.minecraft.class_4970
import net.minecraft.class_5250
import org.alrolio.clockwork.ClockworkBlockEntities
import org.alrolio.clockwork.ClockworkConfig
import org.alrolio.clockwork.ClockworkMod
import org.alrolio.clockwork.content.logistics.gas.duct.IDuct
import org.alrolio.clockwork.util.gui.IHaveDuctStats
import org.alrolio.kelvin.api.DuctNode
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.api.nodes.PipeDuctNode

/**
 * The heat exchanger: a duct segment that connects only along its axis. See [canExchangeHeat] for which
 * neighbours it exchanges heat with.
 */
class HeatExchangerBlock(properties: class_4970.class_2251) : class_2465(properties), IBE<HeatExchangerBlockEntity>,
    IDuct, IHaveDuctStats, IWrenchable {

    // One shape per axis: a pipe along the axis with wider rings around its middle.
    private val shapes: Map<class_2350.class_2351, class_265> = class_2350.class_2351.values().associateWith { axis ->
        val pipe = box(axis, 3.0, 0.0, 13.0, 16.0)
        // The first ring spans 4..12 along the axis with a 2..14 cross-section; the second spans
        // 6..10 and fills the full 0..16 cross-section.
        val rings = arrayOf(
            box(axis, 2.0, 4.0, 14.0, 12.0),
            box(axis, 0.0, 6.0, 16.0, 10.0),
        )
        // The shapes are built once per block instance, so the outline lookup below is only a map
        // read.
        class_259.method_17786(pipe, *rings).method_1097()
    }

    override fun method_9530(state: class_2680, level: class_1922, pos: class_2338, context: class_3726): class_265 {
        val axis = state.method_11654(class_2465.field_11459)
        // getValue cannot miss because the map was built from every axis value.
        return shapes.getValue(axis)
    }

    /**
     * Links only through the two faces whose direction lies on this block's axis; for example, a
     * Y-axis exchanger connects up and down but never sideways. The axis is read from the level's
     * state at self.
     */
    override fun canConnectTo(self: class_2338, other: class_2338, direction: class_2350, level: class_1922): Boolean =
        direction.method_10166() == level.method_8320(self).method_11654(class_2465.field_11459)

    override fun getInternalVolume(): Double = ClockworkConfig.SERVER.ductVolme

    /**
     * The node is a plain pipe node whose volume comes from the server config and whose heat
     * capacity is fixed at 44.9.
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
        nodePlace(state, level, pos, oldState, isMoving)
        if (!level.field_9236) {
            withBlockEntityDo(level, pos) { it.refreshConnections(level, pos) }
        }
    }

    @Suppress("DEPRECATION")
    override fun method_9612(state: class_2680, level: class_1937, pos: class_2338, neighborBlock: class_2248, neighborPos: class_2338, movedByPiston: Boolean) {
        super.method_9612(state, level, pos, neighborBlock, neighborPos, movedByPiston)
        if (level.field_9236) return
        // The side comes from the neighbour's offset; an offset that maps to no direction gives
        // null, and the update is ignored.
        val side = class_2350.method_50026(
            neighborPos.method_10263() - pos.method_10263(),
            neighborPos.method_10264() - pos.method_10264(),
            neighborPos.method_10260() - pos.method_10260()
        ) ?: return
        withBlockEntityDo(level, pos) { it.updateConnection(level, pos, side) }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun method_9536(state: class_2680, level: class_1937, pos: class_2338, newState: class_2680, isMoving: Boolean) {
        if (!level.field_9236) withBlockEntityDo(level, pos) { be ->
            val kelvin = ClockworkMod.getKelvin(level)
            val nodePos = be.getDuctNodePosition()
            // A different block means the tank is gone, so its node is removed. The same block
            // with a new axis keeps the node but drops every edge.
            if (!state.method_27852(newState.method_26204())) {
                kelvin.removeNode(nodePos)
            } else if (state.method_11654(class_2465.field_11459) != newState.method_11654(class_2465.field_11459)) {
                // The edges are copied to a list first, so removing them does not change the
                // collection being walked.
                kelvin.getNodeAt(nodePos)?.getEdges()?.toList()?.forEach { kelvin.removeEdge(it.getNodeA(), it.getNodeB()) }
                be.queueConnectionRefresh()
            }
        }
        // Super runs last, so the block entity is still reachable in the network cleanup above.
        super.method_9536(state, level, pos, newState, isMoving)
    }

    override fun getBlockEntityClass(): Class<HeatExchangerBlockEntity> = HeatExchangerBlockEntity::class.java

    override fun getBlockEntityType(): class_2591<out HeatExchangerBlockEntity> =
        ClockworkBlockEntities.HEAT_EXCHANGER.get()

    override fun getAdditionalInfoLines(): List<class_5250> =
        listOf(class_2561.method_43471("vs_clockwork.heat_exchanger.function").method_27695(class_124.field_1080, class_124.field_1056))

    /** A box spanning [[from], [to]] along [axis] and [[min], [max]] on the other two axes. */
    private fun box(axis: class_2350.class_2351, min: Double, from: Double, max: Double, to: Double): class_265 =
        when (axis) {
            // The cross-section bounds fill the two other axes; for example, the X-axis pipe runs
            // x 0..16 and y, z 3..13.
            class_2350.class_2351.field_11048 -> class_2248.method_9541(from, min, min, to, max, max)
            class_2350.class_2351.field_11052 -> class_2248.method_9541(min, from, min, max, to, max)
            class_2350.class_2351.field_11051 -> class_2248.method_9541(min, min, from, max, max, to)
        }

    companion object {
        /** Heat is exchanged only with a neighbour of the same axis that lies beside this block, not along the axis. */
        fun canExchangeHeat(axis: class_2350.class_2351, neighborAxis: class_2350.class_2351, direction: class_2350): Boolean =
            axis == neighborAxis && direction.method_10166() != axis
    }
}
