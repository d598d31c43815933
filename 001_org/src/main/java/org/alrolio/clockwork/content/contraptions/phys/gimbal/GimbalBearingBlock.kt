/*
 * Defines a bearing block whose right-click toggles its GimbalBearingBlockEntity between running
 * and stopped, and whose wrench and neighbour-update hooks consult that entity. Interaction and
 * neighbour changes reach the entity only where the world's field_9236 flag is false, and on that
 * side wrenching is refused while the entity is running. For copy and paste, onPaste rewrites the
 * saved tag so that the bearing and attached-block positions follow the partner ship's centre
 * shift and the ship ID follows the old-to-new mapping. The remaining overrides tie the rotation
 * axis, outline shape and shaft faces to the FACING axis.
 */
package org.alrolio.clockwork.content.contraptions.phys.gimbal

import com.simibubi.create.content.contraptions.bearing.BearingBlock
import com.simibubi.create.foundation.block.IBE
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1838
import net.minecraft.class_1922
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2487
import net.minecraft.class_2586
import net.minecraft.class_2591
import net.minecraft.class_265
import net.minecraft.class_2680
import net.minecraft.class_3218
import net.minecraft.class_3726
import net.minecraft.class_3965
import net.minecraft.class_4538
import net.minecraft.class_4970
import org.joml.Vector3d
import org.joml.Vector3dc
import org.alrolio.clockwork.ClockworkBlockEntities
import org.alrolio.core.api.ships.ServerShip
import org.alrolio.mod.common.assembly.ICopyableBlock

/**
 * Acts as a Create bearing block, supplies its own block entity through IBE, and takes part in
 * ship copy and paste through ICopyableBlock.
 */
class GimbalBearingBlock(properties: class_4970.class_2251) : BearingBlock(properties), IBE<GimbalBearingBlockEntity>,
    ICopyableBlock {

    override fun method_9534(
        state: class_2680,
        worldIn: class_1937,
        pos: class_2338,
        player: class_1657,
        handIn: class_1268,
        hit: class_3965
    ): class_1269 {
        // Five guards run in order, and each returns early with a fixed class_1269 result, so only
        // a call that passes all of them can toggle the bearing.
        if (!player.method_7294()) return class_1269.field_5814
        if (player.method_5715()) return class_1269.field_5814
        if (handIn == class_1268.field_5810) return class_1269.field_5814
        if (!player.method_5998(handIn).method_7960()) return class_1269.field_5811
        // The field_9236 side returns the same result as the acting side but changes nothing.
        if (worldIn.field_9236) return class_1269.field_5812

        withBlockEntityDo(worldIn, pos) { be ->
            if (be.isRunning) {
                // A running bearing is disassembled at once, while assembly below is only flagged
                // for the entity to carry out later.
                be.disassemble()
            } else {
                be.assembleNextTick = true
            }
        }
        return class_1269.field_5812
    }

    override fun onWrenched(state: class_2680?, context: class_1838): class_1269 {
        // Only the field_9236 side skips the running check and goes straight to the default wrench
        // handling.
        if (context.method_8045().field_9236) return super.onWrenched(state, context)
        val be = context.method_8045().method_8321(context.method_8037())
        if (be !is GimbalBearingBlockEntity) return class_1269.field_5814
        if (be.isRunning) return class_1269.field_5814 // No wrenching while running
        return super.onWrenched(state, context)
    }

    override fun method_9612(
        state: class_2680,
        level: class_1937,
        pos: class_2338,
        block: class_2248,
        fromPos: class_2338,
        isMoving: Boolean
    ) {
        // The default neighbour handling runs first, and the entity is notified afterwards and
        // only on the non-field_9236 side.
        super.method_9612(state, level, pos, block, fromPos, isMoving)
        if (level.field_9236) return
        val be = level.method_8321(pos)
        if (be !is GimbalBearingBlockEntity) return // Don't crash if the Block Entity is null
        be.onNeighborChanged()
    }

    override fun onCopy(
        level: class_3218, pos: class_2338, state: class_2680, be: class_2586?,
        shipsBeingCopied: List<ServerShip>, centerPositions: Map<Long, Vector3dc>
    ): class_2487? {
        // Returns null, so copying stores no extra tag of its own for this block.
        return null
    }

    override fun onPaste(
        level: class_3218, pos: class_2338, state: class_2680, oldShipIdToNewId: Map<Long, Long>,
        centerPositions: Map<Long, Pair<Vector3dc, Vector3dc>>, tag: class_2487?
    ): class_2487? {
        // Without a tag or a stored bearing position there is nothing to remap, so paste yields
        // null.
        if (tag == null) return null
        if (!tag.method_10545("BearingPosSX")) return null
        val x = tag.method_10574("BearingPosSX")
        val y = tag.method_10574("BearingPosSY")
        val z = tag.method_10574("BearingPosSZ")
        // JOML's sub and add change this vector in place, so bearingPosRelativeToParent below is
        // this same object, now shifted.
        val bearingPosInShipSpace = Vector3d(x, y, z)

        // Fix the bearing's offset from its partner ship's center
        val oldPartnerID = tag.method_10537("connectedShip")
        // If the old partner has no entry in centerPositions, the whole tag is dropped rather than
        // half-remapped.
        val oldPartnerCenter = centerPositions[oldPartnerID] ?: return null
        // Subtracts the pair's first centre and adds the second; for example, (10, 64, 10) with
        // first (8, 64, 8) and second (100, 70, -20) becomes (102, 70, -18).
        val bearingPosRelativeToParent =
            bearingPosInShipSpace.sub(oldPartnerCenter.first).add(oldPartnerCenter.second)
        tag.method_10549("BearingPosSX", bearingPosRelativeToParent.x)
        tag.method_10549("BearingPosSY", bearingPosRelativeToParent.y)
        tag.method_10549("BearingPosSZ", bearingPosRelativeToParent.z)

        // Fix the attached block, if it exists
        if (tag.method_10545("AttachedBlock")) {
            // The attached block is kept as a packed long position, so it is unpacked, shifted by
            // the same centre change as the bearing, and repacked.
            val attachedPos = class_2338.method_10092(tag.method_10537("AttachedBlock"))
            // The +0.5 moves the point to the block's centre, so converting back to a block
            // position after a fractional shift lands in the block that holds the shifted centre.
            val attachedBlockPosInShipSpace = Vector3d(
                attachedPos.method_10263() + 0.5,
                attachedPos.method_10264() + 0.5,
                attachedPos.method_10260() + 0.5
            )
            val newAttachedBlockPosRelativeToParent =
                attachedBlockPosInShipSpace.sub(oldPartnerCenter.first).add(oldPartnerCenter.second)
            tag.method_10544(
                "AttachedBlock", class_2338.method_49637(
                    newAttachedBlockPosRelativeToParent.x,
                    newAttachedBlockPosRelativeToParent.y,
                    newAttachedBlockPosRelativeToParent.z
                ).method_10063()
            )
        }

        // Fix the IDs
        val newPartnerID = oldShipIdToNewId[oldPartnerID]
        // A partner missing from the ID mapping is stored as -1.
        tag.method_10544("connectedShip", newPartnerID ?: -1L)

        // Reset joint ID
        tag.method_10569("JointID", -1)

        return tag
    }

    override fun getBlockEntityClass(): Class<GimbalBearingBlockEntity> = GimbalBearingBlockEntity::class.java

    override fun getBlockEntityType(): class_2591<out GimbalBearingBlockEntity> =
        ClockworkBlockEntities.GIMBAL_BEARING.get()

    /**
     * The bearing turns about the axis of its FACING direction.
     */
    override fun getRotationAxis(state: class_2680): class_2350.class_2351 =
        state.method_11654(FACING).method_10166()

    override fun method_9530(
        state: class_2680,
        worldIn: class_1922,
        pos: class_2338,
        context: class_3726
    ): class_265 {
        // Every case spans 2 to 14 pixels on the two axes across the facing axis and 10 of 16
        // pixels along it, flush with either the 0 or the 16 face; the when lists all six
        // directions, so it needs no else.
        return when (state.method_11654(FACING)) {
            class_2350.field_11043 -> method_9541(2.0, 2.0, 6.0, 14.0, 14.0, 16.0)
            class_2350.field_11035 -> method_9541(2.0, 2.0, 0.0, 14.0, 14.0, 10.0)
            class_2350.field_11034 -> method_9541(0.0, 2.0, 2.0, 10.0, 14.0, 14.0)
            class_2350.field_11039 -> method_9541(6.0, 2.0, 2.0, 16.0, 14.0, 14.0)
            class_2350.field_11036 -> method_9541(2.0, 0.0, 2.0, 14.0, 10.0, 14.0)
            class_2350.field_11033 -> method_9541(2.0, 6.0, 2.0, 14.0, 16.0, 14.0)
        }
    }

    override fun hasShaftTowards(world: class_4538, pos: class_2338, state: class_2680, face: class_2350): Boolean {
        // Shafts connect only on the two faces that lie on the FACING axis.
        return face.method_10166() == state.method_11654(FACING).method_10166()
    }
}
