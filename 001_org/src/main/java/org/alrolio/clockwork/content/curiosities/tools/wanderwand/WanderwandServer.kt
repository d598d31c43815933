package org.alrolio.clockwork.content.curiosities.tools.wanderwand

import java.util.UUID
import net.minecraft.class_1268
import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222
import org.joml.Vector3i
import org.joml.primitives.AABBi
import org.joml.primitives.AABBic
import org.alrolio.clockwork.ClockworkSounds
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool.ToolType
import org.alrolio.clockwork.content.forces.BalloonController
import org.alrolio.clockwork.util.AABBHelper
import org.alrolio.mod.common.assembly.ShipAssembler
import org.alrolio.mod.common.forEach
import org.alrolio.mod.common.shipObjectWorld

/**
 * Applies the wand clicks that clients send, and moves the players who hang on the wand: a left
 * click on a block face grapples the player toward it; a second one while grappling hangs a rope
 * from the grappled face to the new one and rides it. A jump lets go of either. The weld tool's
 * two faces weld one ship onto another.
 */
object WanderwandServer {
    private val grapples = HashMap<UUID, WandAnchor>()

    /** Within this distance of the grappled point the pull ends. */
    private const val ARRIVED = 1.5

    @JvmStatic
    fun isGrappling(player: class_3222): Boolean = grapples.containsKey(player.method_5667())

    fun click(player: class_3222, packet: WandSelectionPacket) {
        val hand = wandHand(player) ?: return
        val stack = player.method_5998(hand)
        val level = player.method_51469()
        val face = class_2350.values().getOrNull(packet.clickedFace)
        if (packet.leftClick) {
            if (face != null) grapple(player, hand, level, WandAnchor.at(level, packet.firstPos, face))
            return
        }
        when (packet.tool) {
            ToolType.SELECT -> select(level, stack, box(packet.firstPos, packet.secondPos), true)
            ToolType.DESELECT -> select(level, stack, box(packet.firstPos, packet.secondPos), false)
            ToolType.WELD -> if (face != null) weldAnchor(level, stack, WandAnchor.at(level, packet.firstPos, face))
        }
    }

    /** A wand jump: lets go of the rope or the grapple with an upward push. */
    fun jump(player: class_3222) {
        val rode = WandRopeRiding.stop(player)
        val grappled = grapples.remove(player.method_5667()) != null
        if (rode || grappled) player.method_18799(player.method_18798().method_1031(0.0, 0.6, 0.0))
    }

    /** Pulls the grappling players and slides the riding ones, once a server tick. */
    fun tick(level: class_3218) {
        for (player in level.method_18456()) {
            if (wandHand(player) == null) {
                grapples.remove(player.method_5667())
                WandRopeRiding.stop(player)
                continue
            }
            WandRopeRiding.tick(player)
            val anchor = grapples[player.method_5667()] ?: continue
            // A grapple to a ship that is no longer loaded ends.
            val target = anchor.world(level)
            if (target == null || player.method_19538().method_1022(target) < ARRIVED) {
                grapples.remove(player.method_5667())
                continue
            }
            player.method_18799(WandRopeSlidePhysics.follow(player.method_19538(), player.method_18798(), target, class_243.field_1353))
        }
    }

    private fun wandHand(player: class_3222): class_1268? = class_1268.values().firstOrNull {
        player.method_5998(it).method_7909() is WanderwandItem
    }

    private fun grapple(player: class_3222, hand: class_1268, level: class_3218, anchor: WandAnchor) {
        val from = grapples.remove(player.method_5667())?.world(level)
        val to = anchor.world(level) ?: return
        if (from == null) {
            grapples[player.method_5667()] = anchor
            return
        }
        // The rope sags a tenth of its span.
        WandRopeRiding.start(player, WandRopeCurve(from, to, from.method_1022(to) * 0.1), hand)
    }

    /**
     * The weld tool keeps the last two faces clicked: "weldFrom" and "weldTo". Once both are set,
     * the ship of the first is welded onto the ship of the second, and a weld that takes place
     * uses both up.
     */
    private fun weldAnchor(level: class_3218, stack: class_1799, anchor: WandAnchor) {
        val tag = stack.method_7948()
        if (tag.method_10545("weldTo")) {
            tag.method_10566("weldFrom", tag.method_10562("weldTo"))
            tag.method_10551("weldTo")
        }
        tag.method_10566(if (tag.method_10545("weldFrom")) "weldTo" else "weldFrom", anchor.save())
        ClockworkSounds.WAND_WELD.play(level, null, anchor.world(level) ?: anchor.local(), 0.6f, 1.2f)
        if (tag.method_10545("weldTo") && weld(level, WandAnchor.load(tag.method_10562("weldFrom")), anchor)) {
            tag.method_10551("weldFrom")
            tag.method_10551("weldTo")
        }
    }

    /**
     * Moves the blocks of the source ship onto the target ship, turned by the grid rotation that
     * sets the source face against the target face ([WandGridRotation.choose]), so that the clicked
     * block lands on the target face; the emptied source ship goes. False, changing nothing, unless
     * the anchors are on two loaded ships.
     */
    private fun weld(level: class_3218, from: WandAnchor, to: WandAnchor): Boolean {
        if (from.shipId == to.shipId) return false
        val ships = level.shipObjectWorld.loadedShips
        val source = ships.getById(from.shipId) ?: return false
        val target = ships.getById(to.shipId) ?: return false
        val bounds = source.shipAABB ?: return false
        val rotation = WandGridRotation.choose(from.face, to.face, source.transform.shipToWorldRotation, target.transform.shipToWorldRotation)
        val onto = to.pos.method_10093(to.face)
        val blocks = ArrayList<class_2338>()
        forEach(bounds) { x, y, z -> class_2338(x, y, z).let { if (!level.method_8320(it).method_26215()) blocks.add(it) } }
        for (block in blocks) {
            val landing = rotation.steps.fold(block.method_10059(from.pos)) { pos, step -> step.apply(pos) }.method_10081(onto)
            ShipAssembler.moveBlocksFromTo(level, setOf(block), source, target, block, block,
                Vector3i(landing.method_10263(), landing.method_10264(), landing.method_10260()))
        }
        ShipAssembler.deleteShip(level, source, false, false)
        return true
    }

    private fun box(a: class_2338, b: class_2338): AABBic = AABBi(
        minOf(a.method_10263(), b.method_10263()), minOf(a.method_10264(), b.method_10264()), minOf(a.method_10260(), b.method_10260()),
        maxOf(a.method_10263(), b.method_10263()) + 1, maxOf(a.method_10264(), b.method_10264()) + 1, maxOf(a.method_10260(), b.method_10260()) + 1
    )

    /**
     * Adds the box to the selection, or cuts it out. The stored boxes never overlap, so their
     * volumes add up to the selected block count. A selection from another level is replaced. A
     * selection that grows on a ship makes the ship's balloon ([BalloonController.fromSelection]).
     */
    private fun select(level: class_3218, stack: class_1799, box: AABBic, add: Boolean) {
        val tag = stack.method_7948()
        val dimension = level.method_27983().method_29177().toString()
        val stored = if (tag.method_10558(WanderwandItem.DIMENSION) == dimension)
            WanderwandItem.readAABBSetFromNBT(tag.method_10562(WanderwandItem.SELECTION)) else emptyList()
        val rest = stored.flatMap { subtract(it, box) }
        val boxes = AABBHelper.mergeAdjacentFast(if (add) rest + box else rest)
        if (boxes.isEmpty()) {
            tag.method_10551(WanderwandItem.SELECTION)
            tag.method_10551(WanderwandItem.DIMENSION)
        } else {
            tag.method_10566(WanderwandItem.SELECTION, WanderwandItem.writeAABBSetToNBT(boxes))
            tag.method_10582(WanderwandItem.DIMENSION, dimension)
        }
        if (add) BalloonController.fromSelection(level, boxes)
    }

    /** The parts of box outside cut, as at most six boxes: slabs along X, then Y, then Z. */
    private fun subtract(box: AABBic, cut: AABBic): List<AABBic> {
        // Boxes that only touch share no block.
        if (box.minX() >= cut.maxX() || cut.minX() >= box.maxX() || box.minY() >= cut.maxY() || cut.minY() >= box.maxY() ||
            box.minZ() >= cut.maxZ() || cut.minZ() >= box.maxZ()) return listOf(box)
        val parts = ArrayList<AABBic>()
        val rest = AABBi(box)
        if (rest.minX < cut.minX()) { parts += AABBi(rest.minX, rest.minY, rest.minZ, cut.minX(), rest.maxY, rest.maxZ); rest.minX = cut.minX() }
        if (rest.maxX > cut.maxX()) { parts += AABBi(cut.maxX(), rest.minY, rest.minZ, rest.maxX, rest.maxY, rest.maxZ); rest.maxX = cut.maxX() }
        if (rest.minY < cut.minY()) { parts += AABBi(rest.minX, rest.minY, rest.minZ, rest.maxX, cut.minY(), rest.maxZ); rest.minY = cut.minY() }
        if (rest.maxY > cut.maxY()) { parts += AABBi(rest.minX, cut.maxY(), rest.minZ, rest.maxX, rest.maxY, rest.maxZ); rest.maxY = cut.maxY() }
        if (rest.minZ < cut.minZ()) parts += AABBi(rest.minX, rest.minY, rest.minZ, rest.maxX, rest.maxY, cut.minZ())
        if (rest.maxZ > cut.maxZ()) parts += AABBi(rest.minX, rest.minY, cut.maxZ(), rest.maxX, rest.maxY, rest.maxZ)
        return parts
    }
}
