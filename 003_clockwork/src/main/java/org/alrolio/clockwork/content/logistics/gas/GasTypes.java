/*
 * Builds a fixed registry of gas types when the class initializes, one {@link #register} call per
 * constant, in the order they are declared. Each call takes the current list size as the new
 * type's index, so the declaration order sets the indices: AIR is 0 and OZONITE is 8. The type is
 * then stored both in a map keyed by id and in the list. {@link #byId} reads the map and {@link
 * #byIndex} reads the list. Both collections must be declared above the constants, because Java
 * runs static initializers in source order.
 */
package org.alrolio.clockwork.content.logistics.gas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * The static gas type registry: ids and indices are assigned from the ordered {@link #register}
 * calls at class init. The air type lives in the {@code kelvin} namespace; every other type is
 * {@code vs_clockwork:} namespaced.
 */
public final class GasTypes {

    /**
     * A repeated id would replace the earlier map entry, while the list would keep both types.
     */
    private static final Map<ResourceLocation, GasType> BY_ID = new HashMap<>();
    private static final List<GasType> ALL = new ArrayList<>();

    /** Air — index 0. */
    public static final GasType AIR = register("kelvin", "air", "Air",
            1.225, 1005.0, 0xC8D8E8);

    public static final GasType EXHAUST = register("vs_clockwork", "exhaust", "Exhaust",
            1.98, 2846.0, 0x5A5A5A);

    public static final GasType STEAM = register("vs_clockwork", "steam", "Steam",
            0.762, 2200.0, 0xE0E8F0);

    public static final GasType PHLOGISTON = register("vs_clockwork", "phlogiston", "Phlogiston",
            3.0, 14300.0, 0xFF7B2A);

    public static final GasType AETHER = register("vs_clockwork", "aether", "Aether",
            0.166, 5183.2, 0x9BE8FF);

    public static final GasType STELLANE = register("vs_clockwork", "stellane", "Stellane",
            0.08988, 14300.0, 0xFFD9F0);

    public static final GasType BOG = register("vs_clockwork", "bog", "Bog",
            0.657, 2200.0, 0x7FBF6A);

    public static final GasType VITRIOL = register("vs_clockwork", "vitriol", "Vitriol",
            2.2, 8000.0, 0xC8E04A);

    public static final GasType OZONITE = register("vs_clockwork", "ozonite", "Ozonite",
            1.15, 920.0, 0x7AB8FF);

    private GasTypes() {}

    private static GasType register(String namespace, String path, String displayName,
                                    double density, double specificHeat, int color) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, path);
        // The index is read before the add, so it always matches the type's position in ALL.
        GasType type = new GasType(ALL.size(), id, displayName, density, specificHeat, color);
        BY_ID.put(id, type);
        ALL.add(type);
        return type;
    }

    /** The number of registered gas types. */
    public static int count() {
        // With the nine registrations above, this returns 9.
        return ALL.size();
    }

    public static List<GasType> all() {
        // This is a read-only view over the live list, not a copy.
        return Collections.unmodifiableList(ALL);
    }

    public static @Nullable GasType byId(ResourceLocation id) {
        return BY_ID.get(id);
    }

    public static @Nullable GasType byIndex(int index) {
        // Out-of-range indices such as -1 or 9 return null instead of throwing.
        return index >= 0 && index < ALL.size() ? ALL.get(index) : null;
    }
}
