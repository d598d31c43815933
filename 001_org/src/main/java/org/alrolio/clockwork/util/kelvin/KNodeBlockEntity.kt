package org.alrolio.clockwork.util.kelvin

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity
import net.minecraft.class_2338
import net.minecraft.class_2487
import net.minecraft.class_2591
import net.minecraft.class_2680
import net.minecraft.class_2960
import org.alrolio.clockwork.ClockworkMod
import org.alrolio.clockwork.content.logistics.gas.duct.IDuct
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.impl.registry.GasTypeRegistry
import org.alrolio.kelvin.util.INodeBlockEntity
import org.alrolio.kelvin.util.KelvinExtensions

/**
 * A block entity whose block holds a node of the level's duct network at the block's position.
 * The node's gas and heat are saved with the block entity. Loaded data arrives before the block
 * entity has a level, so it waits in [dataToLoad] and is written into the node on the first
 * server tick that finds the node (an [IDuct] block makes its node then if the network has none).
 */
abstract class KNodeBlockEntity(
    type: class_2591<*>,
    pos: class_2338,
    state: class_2680
) : SmartBlockEntity(type, pos, state), INodeBlockEntity {

    /** Saved node contents not yet written into the network. */
    var dataToLoad: class_2487? = null
        protected set

    /** The block's integer coordinates in its level's dimension, as for any node block. */
    override fun getDuctNodePosition(): DuctNodePos {
        val level = field_11863 ?: throw IllegalStateException("Node block entity at ${method_11016()} has no level")
        return KelvinExtensions.toDuctNodePos(method_11016(), level.method_27983().method_29177())
    }

    override fun tick() {
        super.tick()
        val level = field_11863 ?: return
        if (level.field_9236) return
        val data = dataToLoad ?: return
        val kelvin = ClockworkMod.getKelvin(level)
        val nodePos = getDuctNodePosition()
        if (kelvin.getNodeAt(nodePos) == null) {
            // Without a node and a block that makes one, the data waits for the node to appear.
            val duct = method_11010().method_26204() as? IDuct ?: return
            kelvin.addNode(nodePos, duct.createNode(nodePos))
        }
        val info = kelvin.getNodeInfo()[nodePos] ?: return
        info.getCurrentGasMasses().clear()
        val gases = data.method_10562(GASES)
        for (id in gases.method_10541()) {
            // Gases no longer registered are dropped.
            val gas = GasTypeRegistry.getGasType(class_2960(id)) ?: continue
            info.getCurrentGasMasses()[gas] = gases.method_10574(id)
        }
        info.setCurrentEnergy(data.method_10574(ENERGY))
        // Adding no heat makes the network derive temperature and pressure from the new contents.
        kelvin.modHeatEnergy(nodePos, 0.0)
        dataToLoad = null
    }

    override fun write(tag: class_2487, clientPacket: Boolean) {
        super.write(tag, clientPacket)
        if (clientPacket) return
        // Data not yet written into the node is saved again as it was read.
        val pending = dataToLoad
        if (pending != null) {
            tag.method_10566(NODE, pending.method_10553())
            return
        }
        val level = field_11863 ?: return
        if (level.field_9236) return
        val info = ClockworkMod.getKelvin(level).getNodeInfo()[getDuctNodePosition()] ?: return
        val node = class_2487()
        val gases = class_2487()
        for ((gas, mass) in info.getCurrentGasMasses()) gases.method_10549(gas.resourceLocation.toString(), mass)
        node.method_10566(GASES, gases)
        node.method_10549(ENERGY, info.getCurrentEnergy())
        tag.method_10566(NODE, node)
    }

    override fun read(tag: class_2487, clientPacket: Boolean) {
        super.read(tag, clientPacket)
        if (!clientPacket && tag.method_10545(NODE)) {
            dataToLoad = tag.method_10562(NODE)
        }
    }

    companion object {
        private const val NODE = "KelvinNode"
        private const val GASES = "Gases"
        private const val ENERGY = "Energy"
    }
}
