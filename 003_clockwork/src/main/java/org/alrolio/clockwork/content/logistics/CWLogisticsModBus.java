/*
 * Listens on the mod event bus for registry events and registers the logistics sound events
 * declared in CWLogisticsSounds, but only while the sound-event registry is being filled.
 */
package org.alrolio.clockwork.content.logistics;

import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Event subscriber for the logistics module's registry events.
 */
@EventBusSubscriber(modid = "vs_clockwork", bus = EventBusSubscriber.Bus.MOD)
public final class CWLogisticsModBus {
    private CWLogisticsModBus() {
    }

    @SubscribeEvent
    public static void onRegister(final RegisterEvent event) {
        // RegisterEvent fires for each registry, so this key check keeps the sounds from being
        // registered into any other registry.
        if (event.getRegistryKey().equals(Registries.SOUND_EVENT)) {
            CWLogisticsSounds.registerAll(event);
        }
    }
}
