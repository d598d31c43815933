package org.alrolio.clockwork.content.curiosities.tools.wanderwand

import java.util.UUID
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_811

/**
 * The client side of the wand in the hand: each player's arm animation, begun when their wand is
 * first drawn in the main hand and kicked by their clicks ([clicked]), and whose wand is being
 * drawn ([beginItem]).
 */
object WanderwandHandEffects {

    /** One player's wand state: the animation since the wand came into the hand. */
    class State(val animation: WanderwandAnimation)

    private val states = HashMap<UUID, State>()
    // One entry per open beginItem, null for an item that is not a wand, since item renders nest.
    private val renderOwners = ArrayList<class_1309?>()

    /** The entity whose wand is being drawn now, or null outside a wand's render. */
    val renderOwner: class_1309?
        get() = renderOwners.lastOrNull()

    @JvmStatic
    fun beginItem(entity: class_1309, stack: class_1799, displayContext: class_811) {
        val wand = stack.method_7909() is WanderwandItem
        renderOwners.add(if (wand) entity else null)
        if (wand && entity is class_1657 && entity.method_6047() === stack) {
            states.getOrPut(entity.method_5667()) { State(WanderwandAnimation(entity.method_37908().method_8510())) }
        }
    }

    @JvmStatic
    fun endItem() {
        renderOwners.removeLastOrNull()
    }

    /** The player's state while the wand is in their main hand; putting it away ends it. */
    fun state(player: class_1657): State? {
        if (player.method_6047().method_7909() !is WanderwandItem) {
            states.remove(player.method_5667())
            return null
        }
        return states[player.method_5667()]
    }

    /** A click with the wand flicks the arm. */
    fun clicked(player: class_1657) {
        state(player)?.animation?.click(player.method_37908().method_8510())
    }
}
