/*
 * Holds the pointer partial model for the valve duct under block/valve_duct/ in the vs_clockwork
 * namespace. Calling the empty init loads the class, so the static model is created before use.
 */
package org.alrolio.clockwork.content.logistics.gas.valve;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public final class ValveDuctPartials {
    public static final PartialModel POINTER = of("pointer");

    private ValveDuctPartials() {
    }

    /** Loads this class so that its partial models are created. */
    public static void init() {
    }

    private static PartialModel of(final String name) {
        return PartialModel.of(
                ResourceLocation.fromNamespaceAndPath("vs_clockwork", "block/valve_duct/" + name)
        );
    }
}
