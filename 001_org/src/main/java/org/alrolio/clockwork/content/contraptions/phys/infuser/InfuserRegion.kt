/*
 * Holds an infuser region's seed position, ship id and offset, and converts them to and from a
 * tag. Each value is stored as a long under "seed", "ship" and "offset", and load reads them back
 * field by field.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser

import net.minecraft.class_2338
import net.minecraft.class_2487

/**
 * Persisted seed position, ship id and offset of an infuser region.
 */
data class InfuserRegion(
    val seed: class_2338,
    var shipId: Long = -1L,
    var offset: class_2338 = class_2338.field_10980,
) {
    /**
     * Positions are packed with method_10063 and unpacked in load with method_10092, so the key
     * names here and in load must match.
     */
    fun save(): class_2487 = class_2487().also {
        it.method_10544("seed", seed.method_10063())
        it.method_10544("ship", shipId)
        it.method_10544("offset", offset.method_10063())
    }

    companion object {
        fun load(tag: class_2487): InfuserRegion = InfuserRegion(
            class_2338.method_10092(tag.method_10537("seed")),
            tag.method_10537("ship"),
            class_2338.method_10092(tag.method_10537("offset")),
        )
    }
}
