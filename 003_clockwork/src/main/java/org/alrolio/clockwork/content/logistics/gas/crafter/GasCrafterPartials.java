/*
 * Declares four partial models under block/gas_crafter in the vs_clockwork namespace, all created
 * when the class loads.
 */
package org.alrolio.clockwork.content.logistics.gas.crafter;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public final class GasCrafterPartials {
    public static final PartialModel FRAME =       of("frame");
    public static final PartialModel TUBE =    of("tube");
    public static final PartialModel MESH =   of("mesh");
    public static final PartialModel GLOW = of("glow");

    private GasCrafterPartials() { }

    /**
     * Has no body; calling it only forces the class to load.
     */
    public static void init() { }

    private static PartialModel of(String name) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("vs_clockwork", "block/gas_crafter/" + name));
    }
}
