package org.alrolio.clockwork.platform.api.network

import net.minecraft.class_1657
import net.minecraft.class_2540

/**
 * A packet the server sends to clients. By convention each one also has a constructor that reads
 * it back from a [class_2540], in the order [write] puts its fields.
 */
interface S2CCWPacket {
    /** The client player that received it; set on arrival, null on the sending side. */
    var player: class_1657?

    fun write(buffer: class_2540)

    fun handle(context: ClientNetworkContext)
}
