package org.alrolio.clockwork.content.logistics;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Logistics-module sound events, registered on the sound-event registry.
 * {@link SoundEvent#createVariableRangeEvent} gives a standard audible distance.
 */
public final class CWLogisticsSounds {
    /** The nozzle click sound. */
    public static final SoundEvent GAS_NOZZLE_START = create("gas_nozzle_start");

    /** The gas hiss sound. */
    public static final SoundEvent GAS_HISS = create("gas_hiss");

    /** The release "thwoom" sound. */
    public static final SoundEvent THWOOM = create("thwoom");

    /**
     * This must stay below the three constants, because static fields initialise in textual order
     * and an earlier array would hold nulls. A sound is registered only if it is listed here.
     */
    private static final SoundEvent[] ALL = {GAS_NOZZLE_START, GAS_HISS, THWOOM};

    private CWLogisticsSounds() {
    }

    private static SoundEvent create(final String name) {
        return SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("vs_clockwork", name)
        );
    }

    /** Registers every sound event against the sound-event registry. */
    static void registerAll(final RegisterEvent event) {
        for (SoundEvent sound : ALL) {
            // The supplier returns the instance already built, so the public constants are the
            // exact objects the registry holds.
            event.register(Registries.SOUND_EVENT, sound.getLocation(), () -> sound);
        }
    }
}
