/*
 * Holds the partial model for the altimeter's redstone part at
 * vs_clockwork:block/alt_meter/redstone. The empty init() only forces this class to load so that
 * the static field is created.
 */
package org.alrolio.clockwork.content.curiosities.altmeter;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public final class AltMeterPartials {
    public static final PartialModel REDSTONE = of("redstone");

    private AltMeterPartials() {
    }

    public static void init() {
    }

    private static PartialModel of(final String name) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("vs_clockwork", "block/alt_meter/" + name));
    }
}
