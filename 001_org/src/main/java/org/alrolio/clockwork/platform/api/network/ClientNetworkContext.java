package org.alrolio.clockwork.platform.api.network;

import java.util.concurrent.Executor;

/**
 * What a client-bound packet's handler is given. Packets arrive off the client's main thread, so
 * work that touches the level is queued on it.
 */
public class ClientNetworkContext {

    private final Executor mainThread;
    private boolean packetHandled;

    public ClientNetworkContext(Executor mainThread) {
        this.mainThread = mainThread;
    }

    /** Runs the work on the client's main thread. */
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
