package org.alrolio.clockwork

import dev.engine_room.flywheel.lib.model.baked.PartialModel
import net.minecraft.class_2960

/** Block models drawn in parts by the block entity renderers; made when the client starts. */
object ClockworkPartials {
    @JvmField val INFUSER_FRAME = block("physics_infuser/frame")
    @JvmField val CRYSTAL_INNER = block("physics_infuser/crystal_inner")
    @JvmField val CRYSTAL = block("physics_infuser/crystal")
    @JvmField val CRYSTAL_OUTER = block("physics_infuser/crystal_outer")
    @JvmField val PHYS_NORTH_WING = block("phys_bearing/north_wing")
    @JvmField val PHYS_SOUTH_WING = block("phys_bearing/south_wing")
    @JvmField val PHYS_WEST_WING = block("phys_bearing/west_wing")
    @JvmField val PHYS_EAST_WING = block("phys_bearing/east_wing")
    @JvmField val PHYS_SHAFT = block("phys_bearing/shaft")
    @JvmField val PHYS_ATTACHER = block("phys_bearing/attacher")

    private fun block(path: String): PartialModel = PartialModel.of(class_2960(ClockworkMod.MOD_ID, "block/$path"))

    /** Touching the object makes the partials, before the models load. */
    fun init() {}
}
