// Stand-in for the older ship-physics core (org.alrolio.core): the air around ships.
package org.alrolio.core.api.world;

/** The standard atmosphere: sea-level air cools by 6.5 K per kilometre up to where it stops cooling. */
public class Atmosphere {

    public static final double SEA_LEVEL = 63.0;
    public static final double SEA_LEVEL_TEMPERATURE = 288.15;
    public static final double LAPSE_RATE = 0.0065;
    public static final double MIN_TEMPERATURE = 216.65;

    /** Kelvin at height y (blocks are metres); every dimension has the same air. */
    public double getAirTemperatureForY(double y, String dimensionId) {
        return Math.max(MIN_TEMPERATURE, SEA_LEVEL_TEMPERATURE - LAPSE_RATE * (y - SEA_LEVEL));
    }
}
