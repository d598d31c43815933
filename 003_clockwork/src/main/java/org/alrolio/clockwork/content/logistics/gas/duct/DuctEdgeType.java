package org.alrolio.clockwork.content.logistics.gas.duct;

import net.minecraft.util.StringRepresentable;

/**
 * How a duct edge handles flow.
 *
 * <p>Each face of a duct carries one of these. The values are ordered because
 * the editor cycles through them with {@link #next()}.
 */
public enum DuctEdgeType implements StringRepresentable {
    /** Flows in both directions (the default). */
    NORMAL("normal"),
    /** One-way, out of the duct. */
    ONEWAY_FORWARD("oneway_forward"),
    /** One-way, into the duct. */
    ONEWAY_BACKWARD("oneway_backward"),
    /** Filtered by gas. */
    FILTERED("filtered"),
    /** Gated by a sensor reading against a threshold. */
    SMART("smart");

    /**
     * The values are cached once because values() returns a new array on each call.
     */
    private static final DuctEdgeType[] VALUES = values();

    private final String name;

    DuctEdgeType(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** The next mode around, for the cycle gesture. */
    public DuctEdgeType next() {
        // Cycles NORMAL -> ONEWAY_FORWARD -> ONEWAY_BACKWARD -> FILTERED -> SMART -> NORMAL. Order
        // only affects the cycle, since values are persisted by name.
        return VALUES[(ordinal() + 1) % VALUES.length];
    }

    /** Lookup that falls back to {@link #NORMAL} for unknown names. */
    public static DuctEdgeType byName(String name) {
        for (DuctEdgeType t : VALUES) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        // Unknown or absent names load as NORMAL, so bad data gives a plain two-way edge.
        return NORMAL;
    }
}
