package org.alrolio.clockwork.content.curiosities.tools.gravitron

import java.util.UUID
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_638
import net.minecraft.class_811
import org.alrolio.clockwork.ClockworkItems

/**
 * The client side of the Gravitron: each player's arm animation from their last use ([accept]),
 * the ships held frozen ([acceptFreeze]), and whose Gravitron is being drawn ([beginItem]).
 */
object GravitronEffects {

    /** One player's Gravitron state: the animation of their last use. */
    class State(val animation: GravitronAnimation)

    /** A ship held frozen: its anchor in ship space and the tick its hold began, as this client sees it. */
    data class Frozen(val anchor: class_243, val since: Long)

    private var world: class_638? = null
    private val states = HashMap<UUID, State>()
    private val frozen = HashMap<Long, Frozen>()
    // One entry per open beginItem, null for an item that is not a Gravitron, since item renders nest.
    private val renderOwners = ArrayList<class_1309?>()

    /** The entity whose Gravitron is being drawn now, or null outside a Gravitron's render. */
    val renderOwner: class_1309?
        get() = renderOwners.lastOrNull()

    /** Frozen ships by ship id. */
    val frozenShips: Map<Long, Frozen>
        get() = frozen

    /** True for the Gravitron and the creative one. */
    @JvmStatic
    fun isGravitron(stack: class_1799): Boolean {
        val item = stack.method_7909()
        return item is CreativeGravitronItem || item == ClockworkItems.GRAVITRON.get()
    }

    @JvmStatic
    fun beginItem(entity: class_1309, stack: class_1799, displayContext: class_811) {
        renderOwners.add(if (isGravitron(stack)) entity else null)
    }

    @JvmStatic
    fun endItem() {
        renderOwners.removeLastOrNull()
    }

    /** The player's state, or null when they have not used a Gravitron or its last use is over. */
    fun state(player: class_1657): State? {
        if (player.method_37908() !== world) return null
        val state = states[player.method_5667()] ?: return null
        if (!state.animation.isDone(player.method_37908().method_8510())) return state
        states.remove(player.method_5667())
        return null
    }

    fun accept(packet: GravitronAnimationPacket) {
        val level = enter() ?: return
        val now = level.method_8510()
        // A new use starts from where the arms are, so a release after a heavy grab lifts them smoothly.
        val from = states[packet.owner]?.animation?.sample(now, 0f)?.lowering ?: 0f
        states[packet.owner] = State(GravitronAnimation(packet.action, now, packet.load, from))
    }

    fun acceptFreeze(packet: GravitronFreezePacket) {
        val level = enter() ?: return
        if (packet.frozen) {
            // The age lets a player who comes into range see the hold as old as the server says.
            frozen[packet.shipId] = Frozen(packet.anchor, level.method_8510() - packet.age.toLong())
        } else {
            frozen.remove(packet.shipId)
        }
    }

    /** The client level, after dropping what was kept for a level that was left. */
    private fun enter(): class_638? {
        val level = class_310.method_1551().field_1687 ?: return null
        if (world !== level) {
            states.clear()
            frozen.clear()
            world = level
        }
        return level
    }
}
