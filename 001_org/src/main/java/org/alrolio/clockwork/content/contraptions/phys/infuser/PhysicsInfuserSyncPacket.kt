/*
 * Carries an infuser's position and saved state from the server to the client. The server side
 * stores the block entity with write(..., true), and the client reads it back with read(..., true)
 * on its own thread, then refreshes the effects.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser

import net.minecraft.class_1657
import net.minecraft.class_2338
import net.minecraft.class_2487
import net.minecraft.class_2540
import net.minecraft.class_310

import org.alrolio.clockwork.platform.api.network.ClientNetworkContext
import org.alrolio.clockwork.platform.api.network.S2CCWPacket

class PhysicsInfuserSyncPacket : S2CCWPacket {
    private val state: class_2487
    private val pos: class_2338
    override var player: class_1657? = null

    constructor(buf: class_2540) {
        // Reads in the order write puts them: position first, then NBT; a missing compound becomes
        // an empty one.
        pos = buf.method_10811()
        state = buf.method_10798() ?: class_2487()
    }

    constructor(tile: PhysicsInfuserBlockEntity) {
        state = class_2487().also { tile.write(it, true) }
        pos = tile.method_11016()
    }

    override fun write(buffer: class_2540) {
        buffer.method_10807(pos)
        buffer.method_10794(state)
    }

    override fun handle(context: ClientNetworkContext) {
        // Runs on the client thread; if no world is loaded or the block at pos is not an infuser,
        // the update is dropped.
        context.enqueueWork {
            val level = class_310.method_1551().field_1687 ?: return@enqueueWork
            val be = level.method_8321(pos) as? PhysicsInfuserBlockEntity ?: return@enqueueWork
            be.read(state, true)
            // Tracks again after reading so the effects see the new sequence state.
            InfuserEffects.track(be)
        }
        context.setPacketHandled(true)
    }
}
