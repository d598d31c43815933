// Stand-in for Fabric API: server tick events.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;

public final class ServerTickEvents {

    /** After a server level has ticked. */
    public static final Event<EndWorldTick> END_WORLD_TICK = new Event<>(listeners -> level -> {
        for (EndWorldTick listener : listeners) listener.onEndTick(level);
    });

    private ServerTickEvents() {
    }

    @FunctionalInterface
    public interface EndWorldTick {

        void onEndTick(class_3218 level);
    }
}
