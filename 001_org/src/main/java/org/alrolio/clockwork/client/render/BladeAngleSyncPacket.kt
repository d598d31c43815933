/*
 * Carries a contraption entity id and a new blade angle from server to client, and on arrival
 * stores that angle in the contraption's blade controller block data. The buffer constructor must
 * read the fields in the same order that write sends them. Handling queues the work; that work
 * looks up the entity in the client's world and edits the data of the first blade controller block
 * found.
 */
package org.alrolio.clockwork.client.render

import com.simibubi.create.content.contraptions.ControlledContraptionEntity

import net.minecraft.class_1657
import net.minecraft.class_2540
import net.minecraft.class_310

import org.alrolio.clockwork.ClockworkBlocks
import org.alrolio.clockwork.platform.api.network.ClientNetworkContext
import org.alrolio.clockwork.platform.api.network.S2CCWPacket

/**
 * Packet to sync blade angle changes to clients.
 */
class BladeAngleSyncPacket(
    private val entityId: Int,
    private val newAngle: Double,
) : S2CCWPacket {
    override var player: class_1657? = null

    /**
     * Reads the int id first and the double angle second, matching write; any other order would
     * decode both values wrongly.
     */
    constructor(buffer: class_2540) : this(
        buffer.readInt(),
        buffer.readDouble()
    )

    override fun handle(context: ClientNetworkContext) {
        context.enqueueWork {
            if (class_310.method_1551().field_1687 == null) return@enqueueWork

            val world = class_310.method_1551().field_1687!!

            // Find the contraption entity
            val entity = world.method_8469(entityId)
            // Unknown ids and entities of any other type are ignored without error.
            if (entity !is ControlledContraptionEntity) return@enqueueWork

            // Find the blade controller in the contraption and update its NBT
            for ((_, blockInfo) in entity.contraption.blocks) {
                if (blockInfo.comp_1342().method_27852(ClockworkBlocks.BLADE_CONTROLLER.get())) {
                    val nbt = blockInfo.comp_1343()
                    // Update the blade angle in the NBT
                    nbt?.method_10549("BladeAngle", newAngle)
                    // Only the first matching blade controller is updated; any further ones in the
                    // same contraption keep their stored angle.
                    break
                }
            }
        }
        // The packet is marked handled as soon as the work is queued, before that work has run.
        context.setPacketHandled(true)
    }

    override fun write(buffer: class_2540) {
        buffer.writeInt(entityId)
        buffer.writeDouble(newAngle)
    }
}
