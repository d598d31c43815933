package org.alrolio.clockwork.content.logistics.gas.duct;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/** Partial models for the gas duct: the connection stubs and the per-edge indicators. */
public final class DuctPartials {

    /** The coupling rendered on a connected face. */
    public static final PartialModel CONNECTION = of("connection");

    /** The model for {@link DuctConnectionType#LEAK} faces. */
    public static final PartialModel LEAK = of("leak");

    /** The trim ringing the opening. */
    public static final PartialModel RIM = of("rim");

    /** Per-edge indicators for the edge types. */
    public static final PartialModel EDGE_ONEWAY_FORWARD = custom("oneway_forward");
    public static final PartialModel EDGE_ONEWAY_BACKWARD = custom("oneway_backward");
    /** Marks a FILTERED edge. */
    public static final PartialModel EDGE_FILTERED = custom("smart");
    /** Marks a SMART edge. */
    public static final PartialModel EDGE_SMART = custom("copper");
    /**
     * Static holder only, so it has no instances.
     */
    private DuctPartials() {}

    /** Loads the class so the partials are created. */
    public static void init() {}

    /**
     * Paths resolve under vs_clockwork:block/duct/, e.g. "rim" becomes
     * vs_clockwork:block/duct/rim.
     */
    private static PartialModel of(String name) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath(
            "vs_clockwork", "block/duct/" + name));
    }

    /** A per-edge indicator model: {@code block/duct/custom/<name>}. */
    private static PartialModel custom(String name) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath(
            "vs_clockwork", "block/duct/custom/" + name));
    }
}
