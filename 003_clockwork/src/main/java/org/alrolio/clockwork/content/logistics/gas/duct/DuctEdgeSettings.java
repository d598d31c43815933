package org.alrolio.clockwork.content.logistics.gas.duct;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.logistics.gas.GasType;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;

/**
 * Flow settings for one duct edge.
 *
 * <p>An edge is defined by a {@link DuctEdgeType}. A filtered edge uses
 * {@link #gas} and {@link #blacklist}; a smart edge instead carries a
 * {@link #filterType} plus a {@link #threshold} the sensor value is compared
 * against with {@link #moreThan} — {@code >} when true, {@code <} when false
 * (both strict, never equal).
 *
 * <p>Mutable: the settings are edited in place.
 */
public final class DuctEdgeSettings {

    /** Which sensor feeds a smart edge's gate. Persisted by name. */
    public enum FilterType implements StringRepresentable {
        NONE("none"),
        PRESSURE("pressure"),
        TEMPERATURE("temperature");

        private static final FilterType[] VALUES = values();

        private final String name;

        FilterType(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        /** The next mode around, for the type cycle. */
        public FilterType next() {
            // Cycles NONE -> PRESSURE -> TEMPERATURE -> NONE. Reordering the constants changes the
            // cycle, but not what is saved.
            return VALUES[(ordinal() + 1) % VALUES.length];
        }

        public static FilterType byName(String name) {
            for (FilterType t : VALUES) {
                if (t.name.equals(name)) {
                    return t;
                }
            }
            // An unknown or absent name falls back to NONE, which bypasses the gate.
            return NONE;
        }
    }

    /** Threshold presets while the filter is reading pressure, in Pa. */
    private static final double[] PRESSURE_PRESETS_PA =
        {1_000, 2_000, 5_000, 10_000, 20_000, 50_000, 100_000, 200_000, 500_000, 1_000_000};

    /** Threshold presets while the filter is reading temperature, in K. */
    private static final double[] TEMPERATURE_PRESETS_K =
        {250, 300, 350, 400, 500, 600, 800, 1000, 1500, 2000};

    private DuctEdgeType type = DuctEdgeType.NORMAL;

    /** The gas being allowed or denied. {@code null} matches every gas. */
    @Nullable
    private GasType gas;

    /** When {@code true}, {@link #gas} is the deny-list instead of the allow. */
    private boolean blacklist;

    /** The smart gate's sensor. {@link FilterType#NONE} means the gate is bypassed. */
    private FilterType filterType = FilterType.NONE;

    /** What the sensor is compared against. Units follow {@link #filterType}. */
    private double threshold;

    /** The comparison: {@code true} flows when the sensor reads above the
     *  threshold, {@code false} flows when it reads below. Strict either way. */
    private boolean moreThan = true;

    private DuctEdgeSettings() {}

    public static DuctEdgeSettings normal() {
        return new DuctEdgeSettings();
    }

    public DuctEdgeType type() {
        return type;
    }

    void setType(DuctEdgeType type) {
        this.type = type;
    }

    /** {@code null} means any gas. */
    @Nullable
    public GasType gas() {
        return gas;
    }

    public boolean blacklist() {
        return blacklist;
    }

    public FilterType filterType() {
        return filterType;
    }

    public double threshold() {
        return threshold;
    }

    public boolean moreThan() {
        return moreThan;
    }

    /** Whether this edge is indistinguishable from one that was never touched. */
    public boolean isDefault() {
        // Threshold is compared exactly. cycleFilterType resets it to 0 when the cycle returns to
        // NONE, so an edge cycled back to default can count as untouched again.
        return type == DuctEdgeType.NORMAL && gas == null && !blacklist
            && filterType == FilterType.NONE && threshold == 0.0 && moreThan;
    }

    /**
     * An empty gas list leaves the gas as it is.
     */
    void cycleGas() {
        List<GasType> all = GasTypes.all();
        if (all.isEmpty()) {
            return;
        }
        // null (any gas) -> types[0] -> ... -> types[last] -> null.
        if (gas == null) {
            gas = all.get(0);
        } else {
            // This assumes index() is the type's position in GasTypes.all(). The last index wraps
            // to null.
            int next = gas.index() + 1;
            gas = next >= all.size() ? null : all.get(next);
        }
    }

    void cycleFilterType() {
        filterType = filterType.next();
        // Start the new sensor at its configured default threshold.
        threshold = defaultThreshold(filterType);
    }

    void toggleBlacklist() {
        blacklist = !blacklist;
    }

    /**
     * Steps to the first preset strictly above the current value, e.g. 7 000 Pa -> 10 000 Pa. At
     * or above the last preset it wraps to the first, e.g. 1 000 000 -> 1 000. A configured
     * default that isn't a preset joins the list at the next higher one.
     */
    void cycleThreshold() {
        double[] presets = presetsFor(filterType);
        // With no sensor there are no presets, so the threshold stays unchanged.
        if (presets.length == 0) {
            return;
        }
        for (double p : presets) {
            if (p > threshold) {
                threshold = p;
                return;
            }
        }
        threshold = presets[0]; // wrap around
    }

    /** Flip the comparison between {@code >} and {@code <}. */
    void toggleMoreThan() {
        moreThan = !moreThan;
    }

    private static double defaultThreshold(FilterType filterType) {
        return switch (filterType) {
            case NONE -> 0;
            case PRESSURE -> ClockworkConfig.server().smartDuctPressureThreshold.get();
            case TEMPERATURE -> ClockworkConfig.server().smartDuctTemperatureThreshold.get();
        };
    }

    private static double[] presetsFor(FilterType filterType) {
        return switch (filterType) {
            case NONE -> new double[0];
            case PRESSURE -> PRESSURE_PRESETS_PA;
            case TEMPERATURE -> TEMPERATURE_PRESETS_K;
        };
    }

    /**
     * Whether a smart edge lets flow pass given the current sensor readings.
     *
     * <p>The gate is a strict comparison — {@code >} when {@link #moreThan} is set,
     * {@code <} when clear — of the chosen sensor against the threshold. Pressure
     * is compared by the magnitude of {@code pressureDelta}; {@code gasTemperature}
     * is in kelvin. Edges that aren't smart, or have no sensor, are always open.
     */
    boolean gateOpen(double pressureDelta, double gasTemperature) {
        // A reading exactly equal to the threshold closes the gate in both modes.
        if (type != DuctEdgeType.SMART || filterType == FilterType.NONE) {
            return true;
        }
        return switch (filterType) {
            case NONE -> true;
            // Only the magnitude is compared, so pressure differences in either direction gate the
            // same way.
            case PRESSURE -> moreThan ? Math.abs(pressureDelta) > threshold : Math.abs(pressureDelta) < threshold;
            case TEMPERATURE -> moreThan ? gasTemperature > threshold : gasTemperature < threshold;
        };
    }

    /** What the face overlay says the edge does. */
    public Component describe() {
        return switch (type) {
            case NORMAL -> Component.translatable("vs_clockwork.duct.edge.normal");
            case ONEWAY_FORWARD -> Component.translatable("vs_clockwork.duct.edge.oneway_out");
            case ONEWAY_BACKWARD -> Component.translatable("vs_clockwork.duct.edge.oneway_in");
            case FILTERED -> describeFilter();
            case SMART -> describeSmart();
        };
    }

    private Component describeFilter() {
        if (gas == null) {
            return Component.translatable("vs_clockwork.duct.edge.filtered.any");
        }
        return Component.translatable(
            blacklist ? "vs_clockwork.duct.edge.filtered.except" : "vs_clockwork.duct.edge.filtered.only",
            Component.literal(gas.displayName()).withStyle(ChatFormatting.AQUA));
    }

    private Component describeSmart() {
        if (filterType == FilterType.NONE) {
            return Component.translatable("vs_clockwork.duct.edge.smart.off");
        }
        MutableComponent value = switch (filterType) {
            case NONE -> Component.empty(); // unreachable: guarded above, keeps the switch total
            // Stored in Pa but shown in whole kPa, e.g. 50 000 Pa shows as "50 kPa".
            case PRESSURE -> Component.literal(String.format("%.0f kPa", threshold / 1000));
            case TEMPERATURE -> Component.literal(String.format("%.0f K", threshold));
        };
        return Component.translatable(
            filterType == FilterType.PRESSURE ? "vs_clockwork.duct.edge.smart.pressure"
                : "vs_clockwork.duct.edge.smart.temperature",
            Component.translatable(moreThan ? "vs_clockwork.duct.edge.gt" : "vs_clockwork.duct.edge.lt"),
            value);
    }

    // --- persistence --------------------------------------------------------

    void save(CompoundTag tag) {
        tag.putString("Type", type.getSerializedName());
        tag.putString("Gas", gas == null ? "" : gas.id().toString());
        tag.putBoolean("Blacklist", blacklist);
        tag.putString("Sensor", filterType.getSerializedName());
        tag.putDouble("Threshold", threshold);
        tag.putBoolean("MoreThan", moreThan);
    }

    void load(CompoundTag tag) {
        // An unknown type name loads as NORMAL.
        type = DuctEdgeType.byName(tag.getString("Type"));
        // An absent Gas key reads back as an empty string, which loads as any gas.
        String gasId = tag.getString("Gas");
        gas = gasId.isEmpty() ? null : GasTypes.byId(ResourceLocation.tryParse(gasId));
        blacklist = tag.getBoolean("Blacklist");
        filterType = FilterType.byName(tag.getString("Sensor"));
        // An absent Threshold reads as 0.0.
        threshold = tag.getDouble("Threshold");
        // An absent key reads as the default: more than.
        moreThan = !tag.contains("MoreThan") || tag.getBoolean("MoreThan");
    }
}
