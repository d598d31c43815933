/*
 * Declares the mod's sound events through a DeferredRegister under vs_clockwork. register must
 * hook that register onto the mod event bus before the game can resolve WANDERLUST.
 */
package org.alrolio.clockwork.index;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class CWSounds {
    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "vs_clockwork");

    public static final DeferredHolder<SoundEvent, SoundEvent> WANDERLUST = register("wanderlust");

    private CWSounds() {
    }

    /**
     * Builds the id from the same namespace and path given to SOUNDS.register, so wanderlust
     * becomes vs_clockwork:wanderlust, and creates a variable-range event with no fixed range.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(final String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("vs_clockwork", path);
        return SOUNDS.register(path, () -> SoundEvent.createVariableRangeEvent(id));
    }

    public static void register(IEventBus modBus) {
        SOUNDS.register(modBus);
    }
}
