package org.alrolio.clockwork.content.curiosities.meteor

import net.minecraft.class_2338
import net.minecraft.class_2680

/**
 * Immutable meteor block copy used only for the overlay render pass.
 */
data class MeteorShipBlock(
    val pos: class_2338,
    val state: class_2680,
)
