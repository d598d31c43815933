/*
 * Declares the partial models for the clock's hour, minute and second hands, each resolved under
 * the vs_clockwork block model folder; calling init loads the class so they exist before renderers
 * use them.
 */
package org.alrolio.clockwork.content.curiosities.clock.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public final class ClockPartialModels {

    public static final PartialModel HOUR_HAND = block("clock/hand_hour");
    public static final PartialModel MINUTE_HAND = block("clock/hand_minute");
    public static final PartialModel SECOND_HAND = block("clock/hand_second");

    private ClockPartialModels() {
    }

    /**
     * Forces the class, and with it the partial model constants, to load.
     */
    public static void init() {
    }

    /**
     * Prefixes "block/", so "clock/hand_hour" becomes vs_clockwork:block/clock/hand_hour.
     */
    private static PartialModel block(final String path) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("vs_clockwork", "block/" + path));
    }
}
