package org.alrolio.clockwork.content.logistics.gas.compressor.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/**
 * Partial models used by the air compressor renderer.
 */
public final class CompressorPartials {
    /**
     * These are created when the class loads, at vs_clockwork:block/compressor/….
     */
    public static final PartialModel AXIS = block("compressor/axis");
    public static final PartialModel FABRIC = block("compressor/fabric");
    public static final PartialModel TOP = block("compressor/top");

    private CompressorPartials() {
    }

    public static void init() {
        // Calling this forces the class to load, creating the partials above.
    }

    /**
     * Every path is prefixed with "block/" under the vs_clockwork namespace.
     */
    private static PartialModel block(final String path) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("vs_clockwork", "block/" + path));
    }
}
