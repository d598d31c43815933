package org.alrolio.clockwork.content.contraptions.propeller.blades;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/**
 * The six Blade-Controller blade partial models (base / extension / tip, wide and narrow),
 * rendered by
 * {@link org.alrolio.clockwork.content.contraptions.propeller.blades.client.BladeControllerRenderer}.
 */
public final class BladePartials {

    /**
     * These are static finals, so all six are created when the class initialises, which is what
     * init() relies on.
     */
    public static final PartialModel BLADE_BASE = of("blade_base");
    public static final PartialModel BLADE_EXTENSION = of("blade_extension");
    public static final PartialModel BLADE_TIP = of("blade_tip");

    public static final PartialModel WIDEBLADE_BASE = of("wideblade_base");
    public static final PartialModel WIDEBLADE_EXTENSION = of("wideblade_extension");
    public static final PartialModel WIDEBLADE_TIP = of("wideblade_tip");

    /**
     * This class only holds constants and is never instantiated.
     */
    private BladePartials() {}

    /** Calling this forces class loading, which creates the partials — call at load time. */
    public static void init() {}

    /**
     * Example: "blade_tip" resolves to vs_clockwork:block/blade_controller/blade/blade_tip.
     */
    private static PartialModel of(final String name) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("vs_clockwork",
                "block/blade_controller/blade/" + name));
    }
}
