/*
 * Carries one Gravitron action from server to clients. send builds it from the acting server
 * player and broadcasts it. The buffer constructor and write serialise it in a fixed field order,
 * and handle queues it for GravitronEffects.
 */
package org.alrolio.clockwork.content.curiosities.tools.gravitron

import java.util.UUID
import net.minecraft.class_1657
import net.minecraft.class_243
import net.minecraft.class_2540
import net.minecraft.class_3222
import org.joml.Vector3dc
import org.alrolio.clockwork.ClockworkPackets
import org.alrolio.clockwork.platform.api.network.ClientNetworkContext
import org.alrolio.clockwork.platform.api.network.S2CCWPacket

/**
 * One Gravitron interaction as an animation descriptor, sent to the acting player and
 * everyone tracking them ([send]) and handed to [GravitronEffects] on the client.
 */
class GravitronAnimationPacket(
    val owner: UUID,
    val action: GravitronAction,
    val shipId: Long,
    val anchor: class_243,
    val load: Float,
    val supercharged: Boolean,
) : S2CCWPacket {

    /**
     * Reads fields in exactly the order write puts them; changing one side without the other
     * shifts every later field.
     */
    constructor(buffer: class_2540) : this(
        buffer.method_10790(),
        buffer.method_10818(GravitronAction::class.java),
        buffer.readLong(),
        class_243(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
        buffer.readFloat(),
        buffer.readBoolean(),
    )

    override fun write(buffer: class_2540) {
        buffer.method_10797(owner)
        buffer.method_10817(action)
        buffer.writeLong(shipId)
        // The anchor travels as three doubles in x, y, z order, matching the constructor's reads.
        buffer.writeDouble(anchor.field_1352)
        buffer.writeDouble(anchor.field_1351)
        buffer.writeDouble(anchor.field_1350)
        buffer.writeFloat(load)
        buffer.writeBoolean(supercharged)
    }

    override fun handle(context: ClientNetworkContext) {
        context.enqueueWork { GravitronEffects.accept(this) }
        context.setPacketHandled(true)
    }

    override var player: class_1657? = null

    companion object {
        fun send(
            player: class_1657,
            action: GravitronAction,
            shipId: Long = -1L,
            anchor: Vector3dc? = null,
            load: Float = 0f,
        ) {
            // Only sent from the server side.
            if (player !is class_3222) return
            // Absent arguments fall back to shipId -1 and the class_243.field_1353 anchor.
            // supercharged is true only when the item of the stack from method_6047 is a
            // CreativeGravitronItem.
            ClockworkPackets.sendToClientsTrackingAndSelf(
                GravitronAnimationPacket(
                    owner = player.method_5667(),
                    action = action,
                    shipId = shipId,
                    anchor = anchor?.let { class_243(it.x(), it.y(), it.z()) } ?: class_243.field_1353,
                    load = load,
                    supercharged = player.method_6047().method_7909() is CreativeGravitronItem
                ),
                player,
            )
        }
    }
}
