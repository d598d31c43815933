// Stand-in for NeoForge: the game event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {

    /** Game events (ticks, input, block breaking, rendering) are posted here; a mod-bus event's listener is refused. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type.getName() + " is a mod-bus event: its listener belongs on the mod bus");
        }
    }).build();

    private NeoForge() {
    }
}
