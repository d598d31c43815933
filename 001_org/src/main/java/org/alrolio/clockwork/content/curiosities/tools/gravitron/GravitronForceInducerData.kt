package org.alrolio.clockwork.content.curiosities.tools.gravitron

import org.joml.Quaterniondc
import org.joml.Vector3dc

/**
 * What a gravitron grab asks of a ship: [grabbedPos], in ship space, is pulled to [idealPos] in
 * the world, and the ship is turned to [idealRot].
 */
data class GravitronForceInducerData(
    val grabbedPos: Vector3dc,
    val idealPos: Vector3dc,
    val idealRot: Quaterniondc,
)
