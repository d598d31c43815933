package org.alrolio.clockwork.content.logistics.gas.duct

import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2680
import org.alrolio.clockwork.ClockworkMod
import org.alrolio.kelvin.api.DuctNode
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.util.INodeBlock
import org.alrolio.kelvin.util.KelvinExtensions

/**
 * A block that holds one node of the level's duct network at its own position. The block says
 * which faces it joins, how much gas it holds and what node it makes; [nodePlace] puts that node
 * into the network when the block is placed.
 */
interface IDuct : INodeBlock {

    /** The gas volume of one block, in cubic metres. */
    fun getInternalVolume(): Double

    fun createNode(pos: DuctNodePos): DuctNode

    /** The pressure the walls are rated for, in pascals. */
    fun getMaximumPressure(): Double = METAL_MAX_PRESSURE

    /** The temperature the walls are rated for, in kelvin. */
    fun getMaximumTemperature(): Double = METAL_MAX_TEMPERATURE

    /**
     * Adds this block's node on the server. A state change of the same block keeps the node it
     * already has, with its gas.
     */
    fun nodePlace(state: class_2680, level: class_1937, pos: class_2338, oldState: class_2680, isMoving: Boolean) {
        if (level.field_9236) return
        if (oldState.method_27852(state.method_26204())) return
        val kelvin = ClockworkMod.getKelvin(level)
        val nodePos = KelvinExtensions.toDuctNodePos(pos, level.method_27983().method_29177())
        if (kelvin.getNodeAt(nodePos) == null) {
            kelvin.addNode(nodePos, createNode(nodePos))
        }
    }

    companion object {
        /** 100 atmospheres. */
        const val METAL_MAX_PRESSURE = 10_132_500.0

        /** Well below the softening point of the metal walls. */
        const val METAL_MAX_TEMPERATURE = 1_200.0
    }
}
