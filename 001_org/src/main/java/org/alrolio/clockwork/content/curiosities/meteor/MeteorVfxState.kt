package org.alrolio.clockwork.content.curiosities.meteor

import org.joml.Vector3d

/**
 * What the client keeps per meteor ship between frames: its glowing blocks, and its last position
 * and heading, from which the trail's direction is worked out and blended.
 */
class MeteorVfxState(var blocks: List<MeteorShipBlock> = ArrayList()) {
    var hasLastPosition = false
    val lastPosition = Vector3d()

    /** Whether [direction] holds a heading yet; until then there is nothing to blend from. */
    var hasDirection = false
    val previousDirection = Vector3d()
    val direction = Vector3d()
}
