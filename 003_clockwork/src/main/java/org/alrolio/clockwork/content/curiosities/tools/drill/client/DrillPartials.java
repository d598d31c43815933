package org.alrolio.clockwork.content.curiosities.tools.drill.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/**
 * Partial models for the handheld drill renderer:
 *  - {@code vs_clockwork:item/handheld_drill/head}: the drill bit;
 *  - {@code vs_clockwork:item/handheld_drill/cog}: the cog.
 */
public final class DrillPartials {

    /**
     * Created when this class loads, which has to happen before models are baked; init() exists to
     * force that load.
     */
    public static final PartialModel BIT = item("handheld_drill/head");
    public static final PartialModel COG = item("handheld_drill/cog");

    private DrillPartials() {
    }

    private static PartialModel item(final String path) {
        // Prefixes "item/", so BIT resolves to vs_clockwork:item/handheld_drill/head.
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("vs_clockwork", "item/" + path));
    }

    /** Loads this class so the static partial models are created. */
    public static void init() {
    }
}
