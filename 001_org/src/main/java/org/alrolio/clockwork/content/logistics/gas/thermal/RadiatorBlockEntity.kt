package org.alrolio.clockwork.content.logistics.gas.thermal

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2591
import net.minecraft.class_2680
import net.minecraft.class_3218
import org.alrolio.clockwork.ClockworkConfig
import org.alrolio.clockwork.ClockworkMod
import org.alrolio.clockwork.content.logistics.gas.IConnectable
import org.alrolio.clockwork.util.kelvin.KNodeBlockEntity
import org.alrolio.kelvin.util.INodeBlock
import org.alrolio.kelvin.util.INodeBlockEntity
import org.alrolio.kelvin.util.KelvinExtensions
import org.alrolio.mod.api.AlroLio
import org.alrolio.mod.common.getShipObjectWorld
import org.alrolio.mod.common.toWorldCoordinates

/**
 * Radiates heat from its duct node into the surrounding air. Every [TRANSFER_INTERVAL] ticks the
 * node loses the cooling amount computed from its heat energy, its heat capacity and the ambient
 * air temperature at the block's world height, scaled by the configured coefficient. A
 * coefficient of zero or less disables the effect.
 */
class RadiatorBlockEntity(
    type: class_2591<*>,
    pos: class_2338,
    state: class_2680
) : KNodeBlockEntity(type, pos, state), IConnectable {

    /**
     * Offsets each radiator's transfer tick by its position so they don't all run on the same
     * tick. floorMod keeps the phase in 0..9 even for a negative hash; for example, a hash of -3
     * gives phase 7.
     */
    private val tickPhase = Math.floorMod(pos.hashCode(), TRANSFER_INTERVAL)

    override fun addBehaviours(behaviours: MutableList<BlockEntityBehaviour>) {}

    override fun tick() {
        super.tick()

        val level = field_11863 as? class_3218 ?: return
        // Wait until pending data has been loaded.
        if (dataToLoad != null) return
        // Passes once every TRANSFER_INTERVAL ticks, when game time plus phase is a multiple of
        // 10.
        if ((level.method_8510() + tickPhase) % TRANSFER_INTERVAL != 0L) return

        transferHeat(level)
    }

    private fun transferHeat(level: class_3218) {
        val coefficient = ClockworkConfig.SERVER.radiatorHeatTransferCoefficient
        if (coefficient <= 0.0) return

        val kelvin = ClockworkMod.getKelvin(level)
        val ductNode = ductNodePosition
        // Skips when the node is missing or unloaded.
        kelvin.getNodeAt(ductNode) ?: return
        if (ductNode in kelvin.unloadedNodes) return

        val localPos = method_11016()
        // Samples air temperature at the block's world height, so a block on a ship uses its world
        // position.
        val worldCoordinates = level.toWorldCoordinates(localPos)
        val ambientTemperature = level.shipObjectWorld.aerodynamicUtils.getAirTemperatureForY(
            worldCoordinates.field_1351, level.dimensionIdNonnull
        )

        val heatAmount = ThermalTransfer.cooling(
            heatEnergy = kelvin.getHeatEnergy(ductNode),
            heatCapacity = kelvin.getNodeHeatCapacity(ductNode),
            ambientTemperature = ambientTemperature,
            coefficient = coefficient,
            seconds = TRANSFER_SECONDS,
        )

        // A zero or negative result is ignored, so the radiator only ever removes heat.
        if (heatAmount > 0.0) {
            // Radiate heat into the surroundings: remove heat from the contained gas, which lowers
            // its temperature.
            kelvin.modHeatEnergy(ductNode, -heatAmount)
        }
    }

    override fun updateConnection(level: class_1937, blockPos: class_2338, direction: class_2350) {
        if (!level.field_9236) {
            val neighborPos = blockPos.method_10093(direction)
            if (!level.method_22340(neighborPos)) return

            val current = level.method_8320(blockPos).method_26204() as? INodeBlock ?: return
            val neighbor = level.method_8320(neighborPos).method_26204() as? INodeBlock
            // Both blocks must accept the link, each checked from its own side.
            if (neighbor != null && current.canConnectTo(blockPos, neighborPos, direction, level)
                && neighbor.canConnectTo(neighborPos, blockPos, direction.method_10153(), level)
            ) {
                super<IConnectable>.updateConnection(level, blockPos, direction)
            } else {
                // Otherwise drop any edge to the neighbor. Its node position is derived from its
                // position and dimension when it has no node entity.
                val kEntity = level.method_8321(neighborPos) as? INodeBlockEntity
                val opposite = kEntity?.ductNodePosition
                    ?: KelvinExtensions.toDuctNodePos(neighborPos, level.method_27983().method_29177())
                ClockworkMod.getKelvin(level).removeEdge(ductNodePosition, opposite)
            }
        }
    }

    companion object {
        /** Ticks between heat-transfer events. */
        const val TRANSFER_INTERVAL = 10

        /** Seconds represented by one transfer event. */
        const val TRANSFER_SECONDS = TRANSFER_INTERVAL / 20.0
    }
}
