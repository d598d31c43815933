// Stand-in for Kelvin (org.alrolio.kelvin): a node of a duct network, with its fixed physical properties.
package org.alrolio.kelvin.api;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The network keeps {@link #getEdges()} up to date as edges touching this node come and go. */
public abstract class DuctNode {

    private final DuctNodePos pos;
    private final double volume;
    private final double maxPressure;
    private final double maxTemperature;
    private final double heatCapacity;
    final Set<DuctEdge> edges = new LinkedHashSet<>();

    /**
     * @param volume       cubic metres
     * @param heatCapacity the heat capacity of the node's own walls, in J/K
     */
    protected DuctNode(DuctNodePos pos, double volume, double maxPressure, double maxTemperature, double heatCapacity) {
        this.pos = pos;
        this.volume = volume;
        this.maxPressure = maxPressure;
        this.maxTemperature = maxTemperature;
        this.heatCapacity = heatCapacity;
    }

    public DuctNodePos getPos() {
        return pos;
    }

    public double getVolume() {
        return volume;
    }

    public double getMaxPressure() {
        return maxPressure;
    }

    public double getMaxTemperature() {
        return maxTemperature;
    }

    public double getHeatCapacity() {
        return heatCapacity;
    }

    public Collection<DuctEdge> getEdges() {
        return Collections.unmodifiableSet(edges);
    }
}
