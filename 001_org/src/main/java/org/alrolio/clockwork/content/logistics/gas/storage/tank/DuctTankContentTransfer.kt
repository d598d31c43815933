package org.alrolio.clockwork.content.logistics.gas.storage.tank

import net.minecraft.class_2338
import org.alrolio.kelvin.api.DuctNetwork
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.api.GasType
import org.alrolio.kelvin.api.nodes.TankDuctNode
import org.alrolio.kelvin.util.GasPhysics

/**
 * Captures the gas contents of duct tanks together with their member blocks, and later spreads those
 * contents over the nodes the members end up belonging to.
 */
class DuctTankContentTransfer(private val network: DuctNetwork<*>) {

    private val sources = mutableListOf<Source>()
    private val capturedMembers: MutableSet<class_2338> = HashSet()

    fun hasCaptured(member: class_2338): Boolean = capturedMembers.contains(member)

    fun capture(controller: DuctNodePos, members: List<class_2338>) {
        // A tank with any member already captured is skipped whole, so each block feeds at most
        // one source.
        if (members.any { it in capturedMembers }) return
        // Members count as captured even when the controller has no node info below and no
        // contents are kept.
        capturedMembers.addAll(members)

        val info = network.getNodeInfo()[controller] ?: return
        val memberPositions = members.map { it.method_10062() }
        // Masses are copied into a new map so later changes on the controller node do not alter
        // the capture.
        val contents = Contents(
            masses = HashMap(info.getCurrentGasMasses()),
            energy = info.getCurrentEnergy(),
        )

        sources += Source(memberPositions, contents)
    }
    
    /**
     * Distributes each source's contents to the destinations its members now belong to.
     *
     * Each member with a destination passes on `1 / members.size` of its source's masses and energy.
     * When a destination is shared by several sources their shares accumulate.
     */
    fun restore(destinationAt: (class_2338) -> DuctNodePos?) {
        // Insertion order fixes the order in which destinations are written back.
        val masses = LinkedHashMap<DuctNodePos, MutableMap<GasType, Double>>()
        val energies = HashMap<DuctNodePos, Double>()

        for (source in sources) {
            val destinations = source.members.mapNotNull(destinationAt)
            val counts = destinations.groupingBy { it }.eachCount()

            for ((destination, count) in counts) {
                // Example: with 4 members, 3 of which land on one destination, that node gets 0.75
                // of each mass and of the energy. Members without a destination drop their share.
                val fraction = count.toDouble() / source.members.size

                val nodeMassMap = masses.getOrPut(destination) { HashMap() }
                for ((gas, mass) in source.contents.masses) {
                    nodeMassMap[gas] = (nodeMassMap[gas] ?: 0.0) + (mass * fraction)
                }
                energies[destination] = (energies[destination] ?: 0.0) + (source.contents.energy * fraction)
            }
        }

        // write back to destinations
        for ((destination, contents) in masses) {
            // Destinations with no node or node info are skipped, and their gas is dropped.
            val node = network.getNodeAt(destination) ?: continue
            val info = network.getNodeInfo()[destination] ?: continue

            // The gas already in the destination is replaced, not added to.
            info.getCurrentGasMasses().clear()
            info.getCurrentGasMasses().putAll(contents)
            // Every key in masses also has an entry in energies, so the lookup always finds one.
            info.setCurrentEnergy(energies.getValue(destination))

            info.setTotalVolume(node.getVolume())
            info.setVolumeChange(0.0)
            info.setPreviousVolumeChange(0.0)

            val heatCapacity = GasPhysics.nodeHeatCapacity(contents, node.getHeatCapacity())
            // Falls back to 273.15 instead of dividing by a zero heat capacity.
            info.setCurrentTemperature(if (heatCapacity > 0.0) info.getCurrentEnergy() / heatCapacity else 273.15)

            // Pressure from the restored gas, divided by the tank size for tank nodes.
            val defaultPressure = GasPhysics.calcPressureFromGamma(
                contents, node.getVolume(), info.getCurrentTemperature()
            )
            val size = (node as? TankDuctNode)?.size ?: 1.0
            info.setCurrentPressure(defaultPressure / size)
            // Previous pressure equals current, so the restored node starts with no pressure
            // change.
            info.setPreviousPressure(info.getCurrentPressure())
        }
    }

    /** Member positions are stored immutable. */
    private data class Source(val members: List<class_2338>, val contents: Contents)

    /** Per-gas masses and the total [energy] of a captured tank. */
    private data class Contents(val masses: Map<GasType, Double>, val energy: Double)
}
