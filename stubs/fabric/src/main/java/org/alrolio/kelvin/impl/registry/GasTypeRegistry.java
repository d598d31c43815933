// Stand-in for Kelvin (org.alrolio.kelvin): the registry of gas types by id.
package org.alrolio.kelvin.impl.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

import org.alrolio.kelvin.api.GasType;

import org.jetbrains.annotations.Nullable;

/** Air is the library's own gas; mods add theirs with {@link #register}. */
public final class GasTypeRegistry {

    public static final Map<class_2960, GasType> GAS_TYPES = new LinkedHashMap<>();

    public static final GasType AIR = register(new GasType(new class_2960("kelvin", "air"), "Air",
            new class_2960("kelvin", "textures/gas/air.png"), 0.02897, 1.4));

    private GasTypeRegistry() {
    }

    public static GasType register(GasType type) {
        if (GAS_TYPES.putIfAbsent(type.getResourceLocation(), type) != null) {
            throw new IllegalArgumentException("Gas type " + type.getResourceLocation() + " is already registered");
        }
        return type;
    }

    @Nullable
    public static GasType getGasType(class_2960 id) {
        return GAS_TYPES.get(id);
    }
}
