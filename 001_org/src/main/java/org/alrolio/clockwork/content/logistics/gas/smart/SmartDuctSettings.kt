/*
 * Holds the editable smart duct settings passed between an edge and its screen and serialises them
 * to a packet buffer. write and read must handle the fields in the same order, or every later
 * field is misread. The fields are mutable, so the screen changes one instance in place.
 */
package org.alrolio.clockwork.content.logistics.gas.smart

import net.minecraft.class_2540
import org.alrolio.kelvin.api.GasType
import org.alrolio.kelvin.api.edges.SmartEdge.FilterType
import org.alrolio.kelvin.impl.registry.GasTypeRegistry

data class SmartDuctSettings(
    var filter: FilterType,
    var comparisonValue: Double,
    var moreThan: Boolean,
    val gasFilter: HashSet<GasType> = HashSet(),
    var filterBlacklist: Boolean = true
) {
    fun write(buffer: class_2540) {
        // The wire order is filter, threshold, moreThan, filterBlacklist, a varint count, then one
        // resource location per gas type.
        buffer.method_10817(filter)
        buffer.writeDouble(comparisonValue)
        buffer.writeBoolean(moreThan)
        buffer.writeBoolean(filterBlacklist)
        buffer.method_10804(gasFilter.size)
        gasFilter.forEach { buffer.method_10812(it.resourceLocation) }
    }

    companion object {
        fun read(buffer: class_2540): SmartDuctSettings {
            // Kotlin evaluates arguments in the order they are written, so the first three reads
            // match the order used by write.
            val settings = SmartDuctSettings(
                filter = buffer.method_10818(FilterType::class.java),
                comparisonValue = buffer.readDouble(),
                moreThan = buffer.readBoolean()
            )
            // This replaces the constructor's default of true with the value that was sent.
            settings.filterBlacklist = buffer.readBoolean()
            val size = buffer.method_10816()
            // Reject malformed counts; unknown gas types are skipped while known ones are kept.
            if (size < 0 || size >= 4_097) throw IllegalArgumentException("Invalid smart duct gas filter size")
            // Counts from 0 to 4096 are accepted. Each id is read even when the registry returns
            // null for it, which keeps the buffer aligned for the reads that follow.
            repeat(size) {
                GasTypeRegistry.getGasType(buffer.method_10810())?.let {
                    // Duplicate ids are collapsed into one entry by the HashSet.
                    settings.gasFilter.add(it)
                }
            }
            return settings
        }
    }
}
