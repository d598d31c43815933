/*
 * Sends two duct node positions and the smart duct settings from server to client, where they open
 * the smart duct screen. The buffer constructor reads fields in the same order that write emits
 * them: node A position and dimension, node B position and dimension, then the settings. Changing
 * one side without the other would misread every later field.
 */
package org.alrolio.clockwork.content.logistics.gas.smart

import net.createmod.catnip.gui.ScreenOpener
import net.minecraft.class_1657
import net.minecraft.class_2540
import org.alrolio.clockwork.platform.api.network.ClientNetworkContext
import org.alrolio.clockwork.platform.api.network.S2CCWPacket
import org.alrolio.core.util.readVec3d
import org.alrolio.core.util.writeVec3d
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.util.KelvinExtensions

class SmartScreenOpenPacket(
    private val nodeA: DuctNodePos,
    private val nodeB: DuctNodePos,
    private val settings: SmartDuctSettings,
    override var player: class_1657? = null
) : S2CCWPacket {

    // Each node is read as a position followed by its dimension id
    constructor(buffer: class_2540) : this(
        with(KelvinExtensions) { buffer.readVec3d().toDuctNodePos(buffer.method_10810()) },
        with(KelvinExtensions) { buffer.readVec3d().toDuctNodePos(buffer.method_10810()) },
        SmartDuctSettings.read(buffer)
    )

    override fun write(buffer: class_2540) {
        with(KelvinExtensions) { buffer.writeVec3d(nodeA.toMinecraft().toVector3d()) }
        // Each position is followed by its dimension id, matching the read order.
        buffer.method_10812(nodeA.dimensionId)
        with(KelvinExtensions) { buffer.writeVec3d(nodeB.toMinecraft().toVector3d()) }
        buffer.method_10812(nodeB.dimensionId)
        settings.write(buffer)
    }

    override fun handle(context: ClientNetworkContext) {
        // Opening the screen is deferred through the context's work queue, not done directly
        // inside the handler.
        context.enqueueWork {
            ScreenOpener.open(SmartDuctScreen(nodeA, nodeB, settings))
        }
        // Marked handled at once, before the queued work runs.
        context.setPacketHandled(true)
    }
}
