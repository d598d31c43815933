// Stand-in for Fabric API: the client joining and leaving a server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientPlayConnectionEvents {

    /** The client left the server, and with it the client level. */
    public static final Event<Disconnect> DISCONNECT = new Event<>(listeners -> client -> {
        for (Disconnect listener : listeners) listener.onPlayDisconnect(client);
    });

    private ClientPlayConnectionEvents() {
    }

    @FunctionalInterface
    public interface Disconnect {

        void onPlayDisconnect(class_310 client);
    }
}
