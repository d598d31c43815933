package org.alrolio.clockwork.content.logistics.gas.engine;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public final class GasEnginePartials {
    private GasEnginePartials() {
    }

    /** Glow overlay model for the gas engine. */
    public static final PartialModel GLOW = PartialModel.of(
            ResourceLocation.fromNamespaceAndPath("vs_clockwork", "block/gas_engine/glow"));

    /**
     * Calling this only loads the class, which creates GLOW at that point in startup.
     */
    public static void init() {
        // class-init side-effects are enough
    }
}
