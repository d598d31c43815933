package org.alrolio.clockwork.content.curiosities.tools.gravitron

import net.minecraft.class_1792

/**
 * The creative Gravitron. Its uses are sent as supercharged ([GravitronAnimationPacket.send] tells
 * it apart by its class), so the item itself adds nothing to the Gravitron.
 */
class CreativeGravitronItem(properties: class_1792.class_1793) : GravitronItem(properties)
