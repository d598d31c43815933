/*
 * Defines a directional kinetic block that turns about its FACING axis, owns a
 * UniversalShaftBlockEntity and handles water through the ProperWaterloggedBlock helpers. The
 * block entity keeps its partner as a relative offset (otherPosXr/Yr/Zr) plus an otherShipId.
 * onCopy adds an absolute partner position to the copied tag, and onPaste uses that position
 * together with the ship centre maps to rebuild the offset at the new location, so onPaste relies
 * on a tag that onCopy produced. Using the block under the right player conditions unlinks both
 * ends, and breaking a block that is still linked drops one extra shaft item.
 */
package org.alrolio.clockwork.content.kinetics.universal_shaft

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock
import com.simibubi.create.content.kinetics.base.IRotate
import com.simibubi.create.foundation.block.IBE
import com.simibubi.create.foundation.block.ProperWaterloggedBlock

import kotlin.Pair

import net.createmod.catnip.data.Iterate
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1750
import net.minecraft.class_1799
import net.minecraft.class_181
import net.minecraft.class_1922
import net.minecraft.class_1936
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2464
import net.minecraft.class_2487
import net.minecraft.class_2586
import net.minecraft.class_2591
import net.minecraft.class_265
import net.minecraft.class_2680
import net.minecraft.class_2689
import net.minecraft.class_2741
import net.minecraft.class_3218
import net.minecraft.class_3419
import net.minecraft.class_3610
import net.minecraft.class_3726
import net.minecraft.class_3965
import net.minecraft.class_4538
import net.minecraft.class_4970
import net.minecraft.class_8567

import org.joml.Vector3d
import org.joml.Vector3dc
import org.alrolio.clockwork.ClockworkBlockEntities
import org.alrolio.clockwork.ClockworkItems
import org.alrolio.clockwork.ClockworkShapes
import org.alrolio.clockwork.ClockworkSounds
import org.alrolio.core.api.ships.ServerShip
import org.alrolio.mod.api.toJOML
import org.alrolio.mod.api.toMinecraft
import org.alrolio.mod.common.assembly.ICopyableBlock

class UniversalShaftBlock(properties: class_4970.class_2251?) :
    DirectionalKineticBlock(properties),
    IBE<UniversalShaftBlockEntity>, ICopyableBlock, ProperWaterloggedBlock {

    init {
        // The default state sets this property to false. method_9515 registers the same property
        // in the state definition, and the default state cannot use it without that registration.
        method_9590(method_9564().method_11657(class_2741.field_12508, false))
    }

    override fun method_9515(builder: class_2689.class_2690<class_2248, class_2680>) {
        super.method_9515(builder.method_11667(class_2741.field_12508))
    }

    override fun method_9545(state: class_2680): class_3610 {
        return fluidState(state)
    }

    override fun method_9605(context: class_1750): class_2680 {
        val stateForPlacement = super.method_9605(context)
        return withWater(stateForPlacement, context)
    }

    override fun method_9559(
        state: class_2680,
        direction: class_2350,
        neighbourState: class_2680,
        level: class_1936,
        pos: class_2338,
        neighbourPos: class_2338
    ): class_2680 {
        // Only updateWater reacts to neighbour changes. The state itself is returned unchanged for
        // every neighbour and direction.
        updateWater(level, state, pos)
        return state
    }

    override fun onCopy(
        level: class_3218,
        pos: class_2338,
        state: class_2680,
        be: class_2586?,
        shipsBeingCopied: List<ServerShip>,
        centerPositions: Map<Long, Vector3dc>
    ): class_2487? {
        // Any other block entity, or none at all, means no extra data is copied.
        if (be !is UniversalShaftBlockEntity) return null

        val tag = class_2487()
        // The block entity writes all of its saved data into the fresh tag, including the relative
        // partner offset that is read back just below.
        be.method_11007(tag)

        // Turn [otherPosXr] into [otherPosXa]

        val actualPos = be.pos.method_10081(
            class_2338(tag.method_10550("otherPosXr"), tag.method_10550("otherPosYr"), tag.method_10550("otherPosZr"))
        )
        // Example: with the entity at (10, 64, 5) and a relative offset of (0, 3, 0), the tag gets
        // otherPosXa/Ya/Za = (10, 67, 5), while the relative keys stay as they were.
        tag.method_10569("otherPosXa", actualPos.method_10263())
        tag.method_10569("otherPosYa", actualPos.method_10264())
        tag.method_10569("otherPosZa", actualPos.method_10260())

        return tag
    }

    override fun onPaste(
        level: class_3218,
        pos: class_2338,
        state: class_2680,
        oldShipIdToNewId: Map<Long, Long>,
        centerPositions: Map<Long, Pair<Vector3dc, Vector3dc>>,
        tag: class_2487?
    ): class_2487? {
        // A tag that lacks the absolute position or the ship id is passed through untouched,
        // relative offset included.
        if (tag == null || !tag.method_10545("otherPosXa")) return tag
        if (!tag.method_10545("otherShipId")) return tag

        val connectedPos = class_2338(tag.method_10550("otherPosXa"), tag.method_10550("otherPosYa"), tag.method_10550("otherPosZa"))

        val oldId = tag.method_10537("otherShipId")

        val worldCenter = connectedPos.method_46558().toJOML()
        // This is the partner's offset from the old ship centre. If centerPositions has no entry
        // for the old id, the tag is returned as it came in.
        val offset = worldCenter.sub(centerPositions[oldId]?.first ?: return tag)
        // Because add writes into a new Vector3d, the centre vector stored in the map is not
        // changed. Example: a partner 3 blocks above the old centre ends up 3 blocks above the new
        // centre.
        val newCenter = centerPositions[oldId]?.second?.add(offset, Vector3d()) ?: return tag

        val newPos = class_2338.method_49638(newCenter.toMinecraft())

        // The partner offset is stored relative to the pasted position, in the same form the block
        // entity saves.
        val newOffset = newPos.method_10059(pos)

        tag.method_10569("otherPosXr", newOffset.method_10263())
        tag.method_10569("otherPosYr", newOffset.method_10264())
        tag.method_10569("otherPosZr", newOffset.method_10260())
        // If the old ship id has no mapping, the old otherShipId stays in the tag.
        oldShipIdToNewId[oldId]?.let { tag.method_10544("otherShipId", it) }

        return tag
    }

    override fun getRotationAxis(state: class_2680): class_2350.class_2351 {
        return state.method_11654(FACING).method_10166()
    }

    override fun getBlockEntityClass(): Class<UniversalShaftBlockEntity> {
        return UniversalShaftBlockEntity::class.java
    }

    override fun getBlockEntityType(): class_2591<out UniversalShaftBlockEntity> {
        return ClockworkBlockEntities.UNIVERSAL_SHAFT.get()
    }

    override fun method_9530(
        state: class_2680,
        worldIn: class_1922,
        pos: class_2338,
        context: class_3726,
    ): class_265 {
        // The shape table is keyed by the opposite of FACING. If a direction has no entry, !!
        // throws.
        return ClockworkShapes.UNIVERSAL_SHAFT[state.method_11654(FACING).method_10153()]!!
    }

    override fun method_9604(pState: class_2680?): class_2464 {
        return class_2464.field_11456
    }

    override fun hasShaftTowards(world: class_4538, pos: class_2338, state: class_2680, face: class_2350): Boolean {
        // Only the FACING side reports a shaft. This matches getRotationAxis, which uses the same
        // direction.
        return face === state.method_11654(FACING)
    }

    override fun getPreferredFacing(context: class_1750): class_2350? {
        // Scans every neighbour for a rotating block whose shaft points back at this position. The
        // result is the opposite of the side where such a neighbour was found.
        var prefferedSide: class_2350? = null
        for (side in Iterate.directions) {
            val blockState = context.method_8045().method_8320(context.method_8037().method_10093(side))
            if (blockState.method_26204() !is IRotate) continue
            if (!(blockState.method_26204() as IRotate).hasShaftTowards(
                    context.method_8045(),
                    context.method_8037().method_10093(side),
                    blockState, side.method_10153()
                )
            ) continue
            // Candidates on two different axes make the choice ambiguous, so no facing is
            // preferred. Two candidates on one axis, such as east and west, do not reset the
            // choice; the one found later in Iterate.directions wins.
            if (prefferedSide != null && prefferedSide.method_10166() !== side.method_10166()) {
                prefferedSide = null
                break
            }
            prefferedSide = side.method_10153()
        }
        return prefferedSide
    }

    override fun method_9534(
        state: class_2680,
        level: class_1937,
        pos: class_2338,
        player: class_1657,
        hand: class_1268,
        hit: class_3965
    ): class_1269 {
        val blockEntity = level.method_8321(pos)
        if (blockEntity !is UniversalShaftBlockEntity) return class_1269.field_5811

        // Unlinking happens only when both player checks pass. Otherwise the interaction falls
        // through with the same result as a missing block entity.
        if (player.method_5715() && player.method_5998(class_1268.field_5808).method_7960()) {
            // The partner is disconnected first, while connectedBe is still readable, and then
            // this end is disconnected.
            blockEntity.connectedBe?.disconnect()
            blockEntity.disconnect()
            level.method_8396(
                null, blockEntity.method_11016(),
                ClockworkSounds.HOSE_RELEASE.mainEvent, class_3419.field_15245, 1f, 1f
            )
            if (!player.method_7337()) {
                // The player receives connectionItem unless method_7337 is true.
                player.method_7270(blockEntity.connectionItem)
            }
            return class_1269.field_5812
        }

        return class_1269.field_5811
    }

    override fun method_9560(state: class_2680, params: class_8567.class_8568): MutableList<class_1799> {
        val drops = super.method_9560(state, params).toMutableList()

        // Get the block entity from the params
        val blockEntity = params.method_51876(class_181.field_1228)

        if (blockEntity is UniversalShaftBlockEntity) {
            // An extra shaft item is dropped only while a link remains. Unlinking through
            // interaction already handed over connectionItem.
            if (blockEntity.connectedBe != null) {
                // Add an item drop
                drops.add(class_1799(ClockworkItems.UNIVERSAL_SHAFT_ITEM.get()))
            }
        }

        return drops
    }
}
