package org.alrolio.clockwork.util

import org.alrolio.kelvin.api.DuctEdge

object DuctNetworkUtils {

    /**
     * Heat conducted through one metre of conductance per kelvin, in W/(m K): the metal walls of
     * Clockwork's ducts conduct like copper.
     */
    const val METAL_THERMAL_CONDUCTIVITY = 400.0

    /** Gives the edge the heat conduction of a metal duct wall, and returns the same edge. */
    fun configureMetalDuctEdge(edge: DuctEdge): DuctEdge {
        edge.thermalConductivity = METAL_THERMAL_CONDUCTIVITY
        return edge
    }
}
