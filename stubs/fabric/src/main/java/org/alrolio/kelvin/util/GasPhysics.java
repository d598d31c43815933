// Stand-in for Kelvin (org.alrolio.kelvin): ideal-gas sums over the gases of one node.
package org.alrolio.kelvin.util;

import java.util.Map;

import org.alrolio.kelvin.api.GasType;

public final class GasPhysics {

    /** J/(mol K). */
    public static final double GAS_CONSTANT = 8.314462618;

    private GasPhysics() {
    }

    /** The node's wall capacity plus each gas's mass times its specific heat, in J/K. */
    public static double nodeHeatCapacity(Map<GasType, Double> masses, double nodeHeatCapacity) {
        double capacity = nodeHeatCapacity;
        for (Map.Entry<GasType, Double> gas : masses.entrySet()) {
            capacity += gas.getValue() * gas.getKey().getSpecificHeat();
        }
        return capacity;
    }

    /**
     * p = sum of (gamma - 1) m c_v T / V: the ideal gas law written with each gas's heat capacity ratio, in
     * pascals. An empty or zero volume holds no pressure.
     */
    public static double calcPressureFromGamma(Map<GasType, Double> masses, double volume, double temperature) {
        if (volume <= 0.0) {
            return 0.0;
        }
        double pressure = 0.0;
        for (Map.Entry<GasType, Double> gas : masses.entrySet()) {
            GasType type = gas.getKey();
            pressure += (type.getGamma() - 1.0) * gas.getValue() * type.getSpecificHeat() * temperature / volume;
        }
        return pressure;
    }
}
