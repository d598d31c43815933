/*
 * Holds the resistor's indicator partial model, loaded from the vs_clockwork namespace. Calling
 * the empty init method forces the static field to be created early.
 */
package org.alrolio.clockwork.content.kinetics.resistor;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public final class ResistorPartials {
    public static final PartialModel RESISTOR_INDICATOR = PartialModel.of(
        ResourceLocation.fromNamespaceAndPath("vs_clockwork", "block/redstone_resistor/resistorindicator")
    );

    private ResistorPartials() {}

    // Touch the class so the static fields get initialized.
    public static void init() {}
}
