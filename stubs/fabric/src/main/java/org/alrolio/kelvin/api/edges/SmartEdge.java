// Stand-in for Kelvin (org.alrolio.kelvin): an edge that opens only while a measured value passes a threshold.
package org.alrolio.kelvin.api.edges;

public interface SmartEdge {

    /** The quantity measured on the node that gas would leave; NONE keeps the edge always open. */
    enum FilterType {
        PRESSURE,
        TEMPERATURE,
        HEAT_ENERGY,
        MASS,
        NONE
    }
}
