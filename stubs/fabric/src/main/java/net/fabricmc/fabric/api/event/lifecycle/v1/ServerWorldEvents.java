// Stand-in for Fabric API: server level lifecycle events.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class ServerWorldEvents {

    /** A server level was loaded. */
    public static final Event<Load> LOAD = new Event<>(listeners -> (server, level) -> {
        for (Load listener : listeners) listener.onWorldLoad(server, level);
    });

    private ServerWorldEvents() {
    }

    @FunctionalInterface
    public interface Load {

        void onWorldLoad(MinecraftServer server, class_3218 level);
    }
}
