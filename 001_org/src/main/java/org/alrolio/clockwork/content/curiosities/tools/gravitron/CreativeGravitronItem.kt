package org.alrolio.clockwork.content.curiosities.tools.gravitron

import net.minecraft.class_1792

/**
 * The creative Gravitron. Its uses are sent as supercharged ([GravitronAnimationPacket.send] tells
 * it apart by its class), so the item itself adds nothing to a plain item.
 */
class CreativeGravitronItem(properties: class_1792.class_1793) : class_1792(properties)
