package org.alrolio.clockwork.content.curiosities.meteor

import net.minecraft.class_1657
import net.minecraft.class_2540
import net.minecraft.class_310
import org.alrolio.clockwork.platform.api.network.ClientNetworkContext
import org.alrolio.clockwork.platform.api.network.S2CCWPacket

/**
 * Server -> client sync for whether a ship is in meteor mode. Applied to [MeteorRenderer]
 * once a client level exists.
 */
class MeteorShipSyncPacket(private val shipId: Long, private val active: Boolean) : S2CCWPacket {
    /**
     * Holds no player; this is a server-to-client packet.
     */
    override var player: class_1657? = null

    /**
     * Reads in the same order write() emits: ship id, then flag.
     */
    constructor(buffer: class_2540) : this(buffer.readLong(), buffer.readBoolean())

    override fun write(buffer: class_2540) {
        buffer.writeLong(shipId)
        buffer.writeBoolean(active)
    }

    override fun handle(context: ClientNetworkContext) {
        context.enqueueWork {
            // With no client level loaded the state is dropped, not kept for later.
            if (class_310.method_1551().field_1687 != null) MeteorRenderer.setMeteorState(shipId, active)
        }
        context.setPacketHandled(true)
    }
}
