package org.alrolio.clockwork.content.physicalities.wing;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/**
 * The overlay panels that WingColorRenderer tints with a wing's dye colour. Wings and flaps share
 * them.
 */
public final class WingPartials {
    /** The panel across the block, turned to the wing's axis by the renderer. */
    public static final PartialModel WING_MIDDLE = of("middle");
    /** The panel towards a connected neighbour. */
    public static final PartialModel WING_SIDE = of("side");
    /** The side panel used when both the wing's axis and the side are horizontal. */
    public static final PartialModel WING_SIDE_VERTICAL = of("side_vertical");

    private WingPartials() {
    }

    /** Loads this class so its partial models get registered. */
    public static void init() {
    }

    /**
     * For example, "middle" resolves to vs_clockwork:block/wing/middle.
     */
    private static PartialModel of(final String name) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("vs_clockwork", "block/wing/" + name));
    }
}
