package org.alrolio.clockwork.content.logistics.gas.tank;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/** Partial models for gas duct tanks. */
public final class DuctTankPartials {

    /**
     * Created when this class loads; init() is called to force that early.
     */
    public static final PartialModel GAS_VOLUME =
            PartialModel.of(ResourceLocation.fromNamespaceAndPath("vs_clockwork", "block/duct_tank/gas_volume"));

    /**
     * Holds only static members, so it is never instantiated.
     */
    private DuctTankPartials() {
    }

    /** Loads this class so its partial models are created. */
    public static void init() {
    }
}
