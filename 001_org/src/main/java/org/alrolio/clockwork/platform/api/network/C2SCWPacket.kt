package org.alrolio.clockwork.platform.api.network

import net.minecraft.class_2540

/**
 * A packet a client sends to the server. By convention each one also has a constructor that reads
 * it back from a [class_2540], in the order [write] puts its fields.
 */
interface C2SCWPacket {
    fun write(buffer: class_2540)

    fun handle(context: ServerNetworkContext)
}
