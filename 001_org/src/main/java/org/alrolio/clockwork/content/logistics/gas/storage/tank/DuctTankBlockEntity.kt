package org.alrolio.clockwork.content.logistics.gas.storage.tank

import net.minecraft.class_2338
import net.minecraft.class_2586
import net.minecraft.class_2591
import net.minecraft.class_2680
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.util.INodeBlockEntity

/** Tells the node blocks beside a duct tank block that its gas lies in the node of its whole tank. */
class DuctTankBlockEntity(type: class_2591<*>, pos: class_2338, state: class_2680) : class_2586(type, pos, state),
    INodeBlockEntity {

    override fun getDuctNodePosition(): DuctNodePos {
        val level = field_11863 ?: throw IllegalStateException("Duct tank at ${method_11016()} has no level")
        return DuctTankBlock.tankNode(level, method_11016())
    }
}
