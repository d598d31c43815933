package org.alrolio.clockwork.content.curiosities.tools.wanderwand

import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1838
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2487
import net.minecraft.class_3218
import org.joml.primitives.AABBi
import org.joml.primitives.AABBic
import org.alrolio.clockwork.ClockworkModClient
import org.alrolio.clockwork.ClockworkPackets
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool.WanderwandToolBase

/**
 * The wanderwand. Its selection lives in the stack's tag: "selectedBlocks" holds the boxes and
 * "selectionDimension" the level they were picked in. A click on a block, a use or a left click, is
 * turned into a [WandSelectionPacket] by the client's current tool, and the server applies it
 * ([WanderwandServer.click]), so the stack only ever changes on the server.
 */
class WanderwandItem(properties: class_1792.class_1793) : class_1792(properties) {

    override fun method_7884(context: class_1838): class_1269 {
        val player = context.method_8036() ?: return class_1269.field_5811
        if (context.method_8045().field_9236) click(player, context.method_8037(), context.method_8038(), false)
        return class_1269.field_5812
    }

    companion object {
        /** A click with the wand on a block face, on the client: a use, or a left click ([leftClick]). */
        @JvmStatic
        fun click(player: class_1657, pos: class_2338, face: class_2350, leftClick: Boolean) {
            WanderwandToolBase.current.click(player, pos, face, leftClick)?.let(ClockworkPackets::sendToServer)
            // The vanilla swing is cancelled for the wand; its own swing stands in for it.
            ClockworkModClient.WANDERWAND_EFFECT_RENDERER.startSwing(player)
            WanderwandHandEffects.clicked(player)
        }

        const val SELECTION = "selectedBlocks"
        const val DIMENSION = "selectionDimension"
        private const val BOXES = "boxes"

        /** The boxes of a selection tag, max corners exclusive; six ints a box, a short tail is ignored. */
        @JvmStatic
        fun readAABBSetFromNBT(tag: class_2487): List<AABBic> {
            val ints = tag.method_10561(BOXES)
            return (0 until ints.size / 6).map { i ->
                val o = i * 6
                AABBi(ints[o], ints[o + 1], ints[o + 2], ints[o + 3], ints[o + 4], ints[o + 5])
            }
        }

        @JvmStatic
        fun writeAABBSetToNBT(boxes: List<AABBic>): class_2487 = class_2487().apply {
            method_10539(BOXES, boxes.flatMap { listOf(it.minX(), it.minY(), it.minZ(), it.maxX(), it.maxY(), it.maxZ()) }.toIntArray())
        }

        /** The one-block box of pos. */
        @JvmStatic
        fun toAABBic(pos: class_2338): AABBic = AABBi(
            pos.method_10263(), pos.method_10264(), pos.method_10260(),
            pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1
        )

        /**
         * The selected non-air blocks, split into groups that touch face to face; each group becomes
         * its own ship. Boxes may overlap: a block is counted once.
         */
        @JvmStatic
        fun findIsolatedComponents(boxes: List<AABBic>, level: class_3218): List<Set<class_2338>> {
            val remaining = HashSet<class_2338>()
            for (box in boxes)
                for (x in box.minX() until box.maxX()) for (y in box.minY() until box.maxY()) for (z in box.minZ() until box.maxZ()) {
                    val pos = class_2338(x, y, z)
                    if (!level.method_8320(pos).method_26215()) remaining.add(pos)
                }
            val components = ArrayList<Set<class_2338>>()
            while (remaining.isNotEmpty()) {
                val seed = remaining.first()
                remaining.remove(seed)
                val component = HashSet<class_2338>()
                val queue = ArrayDeque<class_2338>()
                queue.add(seed)
                while (queue.isNotEmpty()) {
                    val pos = queue.removeFirst()
                    component.add(pos)
                    for (direction in class_2350.values()) {
                        val next = pos.method_10093(direction)
                        if (remaining.remove(next)) queue.add(next)
                    }
                }
                components.add(component)
            }
            return components
        }
    }
}
