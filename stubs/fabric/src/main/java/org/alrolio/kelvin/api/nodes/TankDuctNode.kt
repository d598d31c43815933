// Stand-in for Kelvin (org.alrolio.kelvin): the duct node of a tank made of several blocks.
package org.alrolio.kelvin.api.nodes

import org.alrolio.kelvin.api.DuctNode
import org.alrolio.kelvin.api.DuctNodePos

/** The network divides a tank node's pressure by [size], the number of blocks its gas spreads over. */
class TankDuctNode(
    pos: DuctNodePos,
    volume: Double,
    maxPressure: Double,
    maxTemperature: Double,
    heatCapacity: Double,
    val size: Double,
) : DuctNode(pos, volume, maxPressure, maxTemperature, heatCapacity)
