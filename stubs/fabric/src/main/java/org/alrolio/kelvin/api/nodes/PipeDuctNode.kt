// Stand-in for Kelvin (org.alrolio.kelvin): a duct node of one pipe segment.
package org.alrolio.kelvin.api.nodes

import org.alrolio.kelvin.api.DuctNode
import org.alrolio.kelvin.api.DuctNodePos

open class PipeDuctNode(
    pos: DuctNodePos,
    volume: Double,
    maxPressure: Double,
    maxTemperature: Double,
    heatCapacity: Double,
) : DuctNode(pos, volume, maxPressure, maxTemperature, heatCapacity)
