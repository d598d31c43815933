/*
 * Holds the gas nozzle's two partial models as static constants, built when the class loads, so
 * calling the empty init() is enough to create them.
 */
package org.alrolio.clockwork.content.logistics.gas.nozzle;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/** Partial models for the gas nozzle, resolved from {@code vs_clockwork:block/gas_nozzle/<name>}. */
public final class GasNozzlePartials {

    public static final PartialModel DIAL = of("dial");
    public static final PartialModel AXIS = of("axis");

    /**
     * Private constructor because the class only holds constants.
     */
    private GasNozzlePartials() {
    }

    /** Force registration. */
    public static void init() {
    }

    private static PartialModel of(String name) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("vs_clockwork", "block/gas_nozzle/" + name));
    }
}
