package org.alrolio.clockwork.content.curiosities.tools.wanderwand

import net.minecraft.class_1268
import net.minecraft.class_1657

/**
 * Which hand a player hangs from on a wand rope, as this client sees it: the server marks the
 * riding wand's tag ([WandRopeRiding.RIDING]), and held stacks reach every client that sees the
 * player.
 */
object WandRopeRidingClient {

    @JvmStatic
    fun ridingHand(player: class_1657): class_1268? = class_1268.values().firstOrNull {
        val stack = player.method_5998(it)
        stack.method_7909() is WanderwandItem && stack.method_7969()?.method_10577(WandRopeRiding.RIDING) == true
    }
}
