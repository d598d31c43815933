package org.alrolio.clockwork.content.curiosities.tools.gravitron

/**
 * What a Gravitron use did on the server, as sent in a [GravitronAnimationPacket]: a grab or a
 * release of a ship ([org.alrolio.clockwork.content.forces.GravitronController]), or a freeze or a
 * thaw of one ([GravitronFrozenShip]).
 */
enum class GravitronAction {
    GRAB,
    RELEASE,
    FREEZE,
    THAW,
}
