// Stand-in for Kelvin (org.alrolio.kelvin): the gas and heat held by one duct node.
package org.alrolio.kelvin.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The energy is the node's whole heat energy, wall included, so the temperature is the energy over the heat
 * capacity of wall and gas together. The network derives temperature and pressure again from masses and energy
 * whenever it touches the node.
 */
public class NodeInfo {

    private final Map<GasType, Double> currentGasMasses = new HashMap<>();
    private double currentEnergy;
    private double currentTemperature;
    private double currentPressure;
    private double previousPressure;
    private double totalVolume;
    private double volumeChange;
    private double previousVolumeChange;

    public Map<GasType, Double> getCurrentGasMasses() {
        return currentGasMasses;
    }

    public double getCurrentEnergy() {
        return currentEnergy;
    }

    public void setCurrentEnergy(double currentEnergy) {
        this.currentEnergy = currentEnergy;
    }

    public double getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(double currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public double getCurrentPressure() {
        return currentPressure;
    }

    public void setCurrentPressure(double currentPressure) {
        this.currentPressure = currentPressure;
    }

    public double getPreviousPressure() {
        return previousPressure;
    }

    public void setPreviousPressure(double previousPressure) {
        this.previousPressure = previousPressure;
    }

    public double getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(double totalVolume) {
        this.totalVolume = totalVolume;
    }

    public double getVolumeChange() {
        return volumeChange;
    }

    public void setVolumeChange(double volumeChange) {
        this.volumeChange = volumeChange;
    }

    public double getPreviousVolumeChange() {
        return previousVolumeChange;
    }

    public void setPreviousVolumeChange(double previousVolumeChange) {
        this.previousVolumeChange = previousVolumeChange;
    }

    /** The sum of all gas masses, in kilograms. */
    public double totalMass() {
        double total = 0.0;
        for (double mass : currentGasMasses.values()) {
            total += mass;
        }
        return total;
    }
}
