package org.alrolio.clockwork.platform.api.network;

import java.util.concurrent.Executor;

import net.minecraft.class_3222;

/**
 * What a server-bound packet's handler is given: the player who sent it, and the server's main
 * thread, on which work that touches the level is queued.
 */
public class ServerNetworkContext {

    private final Executor mainThread;
    private final class_3222 sender;
    private boolean packetHandled;

    public ServerNetworkContext(Executor mainThread, class_3222 sender) {
        this.mainThread = mainThread;
        this.sender = sender;
    }

    public class_3222 getSender() {
        return sender;
    }

    /** Runs the work on the server's main thread. */
    public void enqueueWork(Runnable work) {
        mainThread.execute(work);
    }

    public boolean getPacketHandled() {
        return packetHandled;
    }

    public void setPacketHandled(boolean packetHandled) {
        this.packetHandled = packetHandled;
    }
}
