package org.alrolio.clockwork.content.physicalities.extendon.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/**
 * The two turning parts of the extendon: the base that yaws towards the partner, and the barrel
 * that also pitches towards it.
 */
public final class ExtendonPartials {
    public static final PartialModel AXIS0 = of("axis0");
    public static final PartialModel AXIS1 = of("axis1");

    private ExtendonPartials() {
    }

    /** Loads this class so its partial models get registered. */
    public static void init() {
    }

    /**
     * For example, "axis0" resolves to vs_clockwork:block/extendon/axis0.
     */
    private static PartialModel of(final String name) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("vs_clockwork", "block/extendon/" + name));
    }
}
