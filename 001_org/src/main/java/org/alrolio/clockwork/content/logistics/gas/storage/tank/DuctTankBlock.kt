package org.alrolio.clockwork.content.logistics.gas.storage.tank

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
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.api.nodes.TankDuctNode
import org.alrolio.kelvin.util.INodeBlock
import org.alrolio.kelvin.util.KelvinExtensions

/**
 * A duct tank block. Tank blocks stacked in a column form one tank: a single [TankDuctNode] at the
 * lowest block, whose gas spreads over every block of the column. Placing or breaking a block
 * re-forms the tanks it touches, and [DuctTankContentTransfer] hands the gas of the old tanks to
 * the new ones.
 */
class DuctTankBlock(properties: class_4970.class_2251) : class_2248(properties), IBE<DuctTankBlockEntity>, IDuct {

    /** A tank joins any node block but another tank: a tank above or below is part of it. */
    override fun canConnectTo(self: class_2338, other: class_2338, direction: class_2350, level: class_1922): Boolean {
        val block = level.method_8320(other).method_26204()
        return block is INodeBlock && block !is DuctTankBlock
    }

    override fun getInternalVolume(): Double = ClockworkConfig.SERVER.ductVolme

    override fun createNode(pos: DuctNodePos): TankDuctNode = createNode(pos, 1)

    /** The walls of every block hold heat, so a share of the blocks keeps its share of the heat. */
    private fun createNode(pos: DuctNodePos, size: Int) = TankDuctNode(
        pos = pos,
        volume = getInternalVolume(),
        maxPressure = getMaximumPressure(),
        maxTemperature = getMaximumTemperature(),
        heatCapacity = 44.9 * size,
        size = size.toDouble()
    )

    /** A new block joins the tanks below and above it into one. */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun method_9615(state: class_2680, level: class_1937, pos: class_2338, oldState: class_2680, isMoving: Boolean) {
        super.method_9615(state, level, pos, oldState, isMoving)
        if (level.field_9236 || oldState.method_27852(this)) return
        val below = line(level, pos, class_2350.field_11033).reversed()
        val above = line(level, pos, class_2350.field_11036)
        reform(level, listOf(below, above), listOf(below + pos + above))
    }

    /** A block that goes splits its tank into the parts below and above it. */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun method_9536(state: class_2680, level: class_1937, pos: class_2338, newState: class_2680, isMoving: Boolean) {
        if (!level.field_9236 && !newState.method_27852(this)) {
            val below = line(level, pos, class_2350.field_11033).reversed()
            val above = line(level, pos, class_2350.field_11036)
            reform(level, listOf(below + pos + above), listOf(below, above))
        }
        super.method_9536(state, level, pos, newState, isMoving)
    }

    /** The tank blocks in a row from beside [pos] towards [direction], nearest first. */
    private fun line(level: class_1937, pos: class_2338, direction: class_2350): List<class_2338> =
        generateSequence(pos.method_10093(direction)) { it.method_10093(direction) }
            .takeWhile { level.method_8320(it).method_27852(this) }
            .toList()

    /**
     * Captures the gas of the tanks [before], puts the nodes of the tanks [after] in their place and
     * gives each new node its members' shares. Each tank is listed lowest block first; an empty
     * list is no tank. Removing the old nodes took their edges, so the neighbours of every member
     * are told to join the new nodes.
     */
    private fun reform(level: class_1937, before: List<List<class_2338>>, after: List<List<class_2338>>) {
        val kelvin = ClockworkMod.getKelvin(level)
        val transfer = DuctTankContentTransfer(kelvin)
        for (members in before.filter { it.isNotEmpty() }) {
            val node = nodePosition(level, members.first())
            transfer.capture(node, members)
            kelvin.removeNode(node)
        }
        val destinations = HashMap<class_2338, DuctNodePos>()
        for (members in after.filter { it.isNotEmpty() }) {
            val node = nodePosition(level, members.first())
            kelvin.addNode(node, createNode(node, members.size))
            members.forEach { destinations[it] = node }
        }
        transfer.restore { destinations[it] }
        after.flatten().forEach { level.method_8408(it, this) }
    }

    override fun getBlockEntityClass(): Class<DuctTankBlockEntity> = DuctTankBlockEntity::class.java

    override fun getBlockEntityType(): class_2591<out DuctTankBlockEntity> = ClockworkBlockEntities.DUCT_TANK.get()

    companion object {
        /** The node of the tank that holds [pos], at the lowest tank block of its column. */
        fun tankNode(level: class_1937, pos: class_2338): DuctNodePos {
            var lowest = pos
            while (level.method_8320(lowest.method_10074()).method_26204() is DuctTankBlock) lowest = lowest.method_10074()
            return nodePosition(level, lowest)
        }

        private fun nodePosition(level: class_1937, pos: class_2338): DuctNodePos =
            KelvinExtensions.toDuctNodePos(pos, level.method_27983().method_29177())
    }
}
