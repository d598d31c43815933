/*
 * Describes one gas type as an immutable value. It holds an index, a registry id, a display name,
 * a density, a specific heat and a color, and derives its molar mass from the density. Only
 * classes in this package can construct one, because the constructor is package-private. toString
 * returns the id, so logs and debug output show the registry name.
 */
package org.alrolio.clockwork.content.logistics.gas;

import net.minecraft.resources.ResourceLocation;

/** A gas type with immutable physical properties. */
public final class GasType {

    private final int index;
    private final ResourceLocation id;
    private final String displayName;
    private final double density;
    private final double specificHeat;
    private final int color;

    /**
     * Package-private, so new types can be created only inside this package.
     */
    GasType(int index, ResourceLocation id, String displayName,
            double density, double specificHeat, int color) {
        this.index = index;
        this.id = id;
        this.displayName = displayName;
        this.density = density;
        this.specificHeat = specificHeat;
        this.color = color;
    }

    public int index() {
        return index;
    }

    public ResourceLocation id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public double density() {
        return density;
    }

    public double specificHeat() {
        return specificHeat;
    }

    /** Molar mass: density times the molar volume at STP (0.022414 m3/mol). */
    public double molarMass() {
        return density * 0.022414;
    }

    public int color() {
        return color;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
