// Stand-in for Create: the partial models of Create that this mod draws.
package com.simibubi.create;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.minecraft.resources.ResourceLocation;

public final class AllPartialModels {

    public static final PartialModel SHAFT_HALF = block("shaft_half");
    public static final PartialModel MECHANICAL_PUMP_COG = block("mechanical_pump/cog");

    private AllPartialModels() {
    }

    private static PartialModel block(String path) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("create", "block/" + path));
    }
}
