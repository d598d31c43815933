/*
 * Defines six sound events under the "vs_clockwork" namespace and registers them all when
 * CWKineticsModBus passes in the sound registry event.
 */
package org.alrolio.clockwork.content.kinetics;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Custom sound events for the kinetics domain.
 */
public final class CWKineticsSounds {

    public static final SoundEvent HOSE_ATTACH = create("hose_attach");
    public static final SoundEvent HOSE_RELEASE = create("hose_release");
    public static final SoundEvent JOINT_BREAK = create("joint_break");
    public static final SoundEvent DOINK = create("doink");
    public static final SoundEvent BOING = create("boing");
    public static final SoundEvent GEAR_WHIRR = create("gear_whirr");

    /**
     * Declared after the constants, so they are already built when the array is filled. A new
     * sound has to be added both as a constant and here, or it is never registered.
     */
    private static final SoundEvent[] ALL = {
        HOSE_ATTACH, HOSE_RELEASE, JOINT_BREAK, DOINK, BOING, GEAR_WHIRR,
    };

    private CWKineticsSounds() { }

    private static SoundEvent create(final String name) {
        // A variable-range event has no fixed hearing distance, so its range scales with the
        // volume it is played at.
        return SoundEvent.createVariableRangeEvent(
            ResourceLocation.fromNamespaceAndPath("vs_clockwork", name));
    }

    static void registerAll(final RegisterEvent event) {
        for (final SoundEvent sound : ALL) {
            // Registers each sound under the id it was created with, and the supplier returns the
            // instance already held in the constant.
            event.register(Registries.SOUND_EVENT, sound.getLocation(), () -> sound);
        }
    }
}
