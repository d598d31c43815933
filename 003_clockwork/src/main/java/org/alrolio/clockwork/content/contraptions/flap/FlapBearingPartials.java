package org.alrolio.clockwork.content.contraptions.flap;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/**
 * All {@link PartialModel}s used by the flap bearing renderer. {@link #init()} touches this
 * class so every partial is registered up front.
 */
public final class FlapBearingPartials {

    /** The top model seated on the shaft end. */
    public static final PartialModel TOP = of("top");

    private FlapBearingPartials() {
    }

    /**
     * For example, "top" resolves to vs_clockwork:block/flap_bearing/top.
     */
    private static PartialModel of(final String name) {
        return PartialModel.of(
            ResourceLocation.fromNamespaceAndPath("vs_clockwork", "block/flap_bearing/" + name));
    }

    /** No-op that forces this class to load (and its fields to resolve). Call once at setup. */
    public static void init() {
    }
}
