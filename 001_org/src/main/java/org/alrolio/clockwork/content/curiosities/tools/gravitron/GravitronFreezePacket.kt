/*
 * Mirrors a ship's Gravitron freeze state to clients: the buffer constructor and write agree on
 * one field order, and handle defers the update to GravitronEffects.acceptFreeze.
 */
package org.alrolio.clockwork.content.curiosities.tools.gravitron

import net.minecraft.class_1657
import net.minecraft.class_243
import net.minecraft.class_2540
import org.alrolio.clockwork.platform.api.network.ClientNetworkContext
import org.alrolio.clockwork.platform.api.network.S2CCWPacket

/**
 * Syncs a frozen ship's freeze state, anchor and freeze age to clients.
 */
class GravitronFreezePacket(
    val shipId: Long,
    val anchor: class_243,
    val frozen: Boolean,
    val age: Float,
) : S2CCWPacket {

    /**
     * The order must match write: ship id, anchor x, y, z, frozen flag, then age.
     */
    constructor(buffer: class_2540) : this(
        buffer.readLong(),
        class_243(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
        buffer.readBoolean(),
        buffer.readFloat(),
    )

    override fun write(buffer: class_2540) {
        buffer.writeLong(shipId)
        buffer.writeDouble(anchor.field_1352)
        buffer.writeDouble(anchor.field_1351)
        buffer.writeDouble(anchor.field_1350)
        buffer.writeBoolean(frozen)
        buffer.writeFloat(age)
    }

    override fun handle(context: ClientNetworkContext) {
        context.enqueueWork { GravitronEffects.acceptFreeze(this) }
        context.setPacketHandled(true)
    }

    override var player: class_1657? = null
}
