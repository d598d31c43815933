package org.alrolio.clockwork.content.curiosities.meteor

/**
 * Marks a ship as a falling meteor. A ground hit replaces it with one whose [touchedGround] is
 * true, so later contacts know the meteor has already landed.
 */
class MeteorShipAttachment(val touchedGround: Boolean = false)
