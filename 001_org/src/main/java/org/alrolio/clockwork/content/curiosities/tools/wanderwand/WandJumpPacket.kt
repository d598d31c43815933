/*
 * Client-to-server packet with no payload that asks the server to run a wand jump for the sending
 * player.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand

import net.minecraft.class_2540
import org.alrolio.clockwork.platform.api.network.C2SCWPacket
import org.alrolio.clockwork.platform.api.network.ServerNetworkContext

class WandJumpPacket() : C2SCWPacket {
    constructor(buffer: class_2540) : this()
    override fun write(buffer: class_2540) {}
    override fun handle(context: ServerNetworkContext) {
        // The jump is queued with `enqueueWork`, not run in the handler.
        context.enqueueWork { WanderwandServer.jump(context.sender) }
        context.packetHandled = true
    }
}
