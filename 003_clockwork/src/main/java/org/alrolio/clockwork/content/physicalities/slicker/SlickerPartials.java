package org.alrolio.clockwork.content.physicalities.slicker;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public final class SlickerPartials {
    /** The goo model rendered on the slicker. */
    public static final PartialModel GOO = PartialModel.of(ResourceLocation.fromNamespaceAndPath("vs_clockwork", "block/slicker/goo"));

    /** Loads this class so its partial models get registered. */
    public static void init() {
    }

    /**
     * Holds only constants and a loader hook, so it is never instantiated.
     */
    private SlickerPartials() {
    }
}
