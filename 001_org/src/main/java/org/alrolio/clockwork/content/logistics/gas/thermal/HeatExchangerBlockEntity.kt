package org.alrolio.clockwork.content.logistics.gas.thermal

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2465
import net.minecraft.class_2591
import net.minecraft.class_2680
import net.minecraft.class_3218
import org.alrolio.clockwork.ClockworkMod
import org.alrolio.clockwork.content.logistics.gas.IConnectable
import org.alrolio.clockwork.util.kelvin.KNodeBlockEntity

/**
 * The node of a heat exchanger. Every [TRANSFER_INTERVAL] ticks it trades heat with each
 * exchanger beside it that [HeatExchangerBlock.canExchangeHeat] allows, through the walls and
 * without mixing the gases. A refresh queued by a turn of the block runs on the next server tick.
 */
class HeatExchangerBlockEntity(
    type: class_2591<*>,
    pos: class_2338,
    state: class_2680
) : KNodeBlockEntity(type, pos, state), IConnectable {

    /** Spreads the exchangers' transfer ticks by position, as radiators do. */
    private val tickPhase = Math.floorMod(pos.hashCode(), TRANSFER_INTERVAL)

    private var refreshQueued = false

    override fun addBehaviours(behaviours: MutableList<BlockEntityBehaviour>) {}

    fun queueConnectionRefresh() {
        refreshQueued = true
    }

    override fun tick() {
        super.tick()
        val level = field_11863 as? class_3218 ?: return
        if (dataToLoad != null) return
        if (refreshQueued) {
            refreshQueued = false
            refreshConnections(level, method_11016())
        }
        if ((level.method_8510() + tickPhase) % TRANSFER_INTERVAL != 0L) return
        exchangeHeat(level)
    }

    /**
     * Each pair is handled once, by the exchanger on the negative side, so the heat is not moved
     * twice per interval.
     */
    private fun exchangeHeat(level: class_3218) {
        val kelvin = ClockworkMod.getKelvin(level)
        val self = getDuctNodePosition()
        if (kelvin.getNodeAt(self) == null || self in kelvin.unloadedNodes) return
        val axis = method_11010().method_11654(class_2465.field_11459)
        for (direction in class_2350.values()) {
            if (direction.method_10148() + direction.method_10164() + direction.method_10165() < 0) continue
            val otherPos = method_11016().method_10093(direction)
            val otherState = level.method_8320(otherPos)
            if (otherState.method_26204() !is HeatExchangerBlock) continue
            if (!HeatExchangerBlock.canExchangeHeat(axis, otherState.method_11654(class_2465.field_11459), direction)) continue
            val other = (level.method_8321(otherPos) as? HeatExchangerBlockEntity)?.getDuctNodePosition() ?: continue
            if (kelvin.getNodeAt(other) == null || other in kelvin.unloadedNodes) continue

            val capacity = kelvin.getNodeHeatCapacity(self)
            val otherCapacity = kelvin.getNodeHeatCapacity(other)
            if (capacity <= 0.0 || otherCapacity <= 0.0) continue
            val heat = ThermalTransfer.exchange(
                temperatureA = kelvin.getHeatEnergy(self) / capacity,
                capacityA = capacity,
                temperatureB = kelvin.getHeatEnergy(other) / otherCapacity,
                capacityB = otherCapacity,
                coefficient = HEAT_TRANSFER_COEFFICIENT,
                seconds = TRANSFER_SECONDS,
            )
            kelvin.modHeatEnergy(self, -heat)
            kelvin.modHeatEnergy(other, heat)
        }
    }

    companion object {
        /** Ticks between heat-exchange events. */
        const val TRANSFER_INTERVAL = 10

        /** Seconds represented by one exchange event. */
        const val TRANSFER_SECONDS = TRANSFER_INTERVAL / 20.0

        /** Watts per kelvin of difference through the shared wall of two exchangers. */
        const val HEAT_TRANSFER_COEFFICIENT = 200.0
    }
}
