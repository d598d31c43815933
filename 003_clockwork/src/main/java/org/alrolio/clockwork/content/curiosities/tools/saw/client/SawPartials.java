package org.alrolio.clockwork.content.curiosities.tools.saw.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/**
 * Partial models for the handheld saw.
 */
public final class SawPartials {

    /**
     * Created when the class first loads, which init() forces.
     */
    public static final PartialModel BUZZSAW = item("handheld_saw/saw");
    public static final PartialModel COG = item("handheld_saw/cog");

    private SawPartials() {
    }

    private static PartialModel item(String path) {
        // For example, BUZZSAW resolves to vs_clockwork:item/handheld_saw/saw.
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("vs_clockwork", "item/" + path));
    }

    public static void init() {
        // Calling this loads the class so the static partials are created.
    }
}
