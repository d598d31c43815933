// Stand-in for Kelvin (org.alrolio.kelvin): one kind of gas, as an ideal gas of fixed molar mass and heat capacity ratio.
package org.alrolio.kelvin.api;

import net.minecraft.class_2960;

import org.alrolio.kelvin.util.GasPhysics;

/** Gas types are equal when their ids are, so sets and maps of gases survive a round trip through ids. */
public final class GasType {

    private final class_2960 resourceLocation;
    private final String name;
    private final class_2960 iconLocation;
    private final double molarMass;
    private final double gamma;

    /**
     * @param molarMass kilograms per mole
     * @param gamma     the ratio of the heat capacities at constant pressure and at constant volume
     */
    public GasType(class_2960 resourceLocation, String name, class_2960 iconLocation, double molarMass, double gamma) {
        this.resourceLocation = resourceLocation;
        this.name = name;
        this.iconLocation = iconLocation;
        this.molarMass = molarMass;
        this.gamma = gamma;
    }

    public class_2960 getResourceLocation() {
        return resourceLocation;
    }

    public String getName() {
        return name;
    }

    public class_2960 getIconLocation() {
        return iconLocation;
    }

    public double getMolarMass() {
        return molarMass;
    }

    public double getGamma() {
        return gamma;
    }

    /** Heat capacity at constant volume, in J/(kg K): R / (M (gamma - 1)) for an ideal gas. */
    public double getSpecificHeat() {
        return GasPhysics.GAS_CONSTANT / (molarMass * (gamma - 1.0));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GasType other && resourceLocation.equals(other.resourceLocation);
    }

    @Override
    public int hashCode() {
        return resourceLocation.hashCode();
    }

    @Override
    public String toString() {
        return resourceLocation.toString();
    }
}
