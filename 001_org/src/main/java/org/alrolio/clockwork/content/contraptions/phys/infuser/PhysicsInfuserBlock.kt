/*
 * Defines the infuser block, a cube inset by one pixel and drawn as a normal model, whose block
 * entity keeps one slot for a wanderwand. A right-click runs through a fixed order of cases: skip
 * a running assembly, shift-click to take the wand back, put a held wand into the empty slot, or
 * start assembly with an empty hand. Item and state changes happen only on the server, while both
 * sides return matching results. Neighbor updates go to the block entity's redstone handling, and
 * replacing the block spills its inventory.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser

import com.simibubi.create.foundation.block.IBE

import net.minecraft.class_1264
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1922
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2464
import net.minecraft.class_2591
import net.minecraft.class_265
import net.minecraft.class_2680
import net.minecraft.class_3222
import net.minecraft.class_3726
import net.minecraft.class_3965
import net.minecraft.class_4970

import org.alrolio.clockwork.ClockworkBlockEntities
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandItem

class PhysicsInfuserBlock(properties: class_4970.class_2251) :
    class_2248(properties), IBE<PhysicsInfuserBlockEntity> {

    @Suppress("deprecated")
    override fun method_9615(
        state: class_2680,
        world: class_1937,
        pos: class_2338,
        oldState: class_2680,
        moved: Boolean
    ) {
        if (oldState.method_26204() === state.method_26204()) return
    }

    @Suppress("deprecated")
    override fun method_9534(
        state: class_2680,
        worldIn: class_1937,
        pos: class_2338,
        player: class_1657,
        handIn: class_1268,
        hit: class_3965
    ): class_1269 {
        // When method_7294 is false the click returns field_5814 and does nothing else, before the
        // block entity is even looked up.
        if (!player.method_7294()) return class_1269.field_5814
        val blockEntity = worldIn.method_8321(pos) as? PhysicsInfuserBlockEntity ?: return class_1269.field_5811

        // This case comes first, so any click during assembly skips it, whatever is held and
        // whether or not shift is down.
        if (blockEntity.assembling) {
            if (!worldIn.field_9236) blockEntity.skipAssembly()
            // method_29236 gets the client flag, so each side returns its own success kind for the
            // same click.
            return class_1269.method_29236(worldIn.field_9236)
        }

        val heldStack = player.method_5998(handIn)
        val wandStack = blockEntity.inventory[0]
        val hasWand = !wandStack.method_7960()
        val isShift = player.method_5715()

        // Shift with a stored wand wins over every later case: the player gets a copy of the slot
        // stack, the slot is emptied, and the entity is marked dirty so the change is saved.
        if (isShift && hasWand) {
            if (!worldIn.field_9236) {
                player.method_31548().method_7398(wandStack.method_7972())
                blockEntity.inventory[0] = class_1799.field_8037
                blockEntity.method_5431()
            }
            return class_1269.method_29236(worldIn.field_9236)
        }

        if (heldStack.method_7909() is WanderwandItem && !hasWand) {
            if (!worldIn.field_9236) {
                // method_7971(1) splits one item off the held stack, so with a stack of wands the
                // rest stays in hand.
                blockEntity.inventory[0] = heldStack.method_7971(1)
                blockEntity.method_5431()
            }
            return class_1269.method_29236(worldIn.field_9236)
        }

        // Starting needs both a stored wand and an empty hand; the cast gives null for a player
        // that is not a server player.
        if (hasWand && heldStack.method_7960()) {
            if (!worldIn.field_9236) blockEntity.startAssembly(player as? class_3222)
            return class_1269.method_29236(worldIn.field_9236)
        }

        // Any other case, such as holding another item with no wand stored, passes the click on.
        return class_1269.field_5811
    }

    override fun method_9612(
        state: class_2680,
        level: class_1937,
        pos: class_2338,
        neighborBlock: class_2248,
        neighborPos: class_2338,
        movedByPiston: Boolean
    ) {
        super.method_9612(state, level, pos, neighborBlock, neighborPos, movedByPiston)
        // Redstone changes are reported only on the server.
        if (level.field_9236) return
        val blockEntity = level.method_8321(pos) as? PhysicsInfuserBlockEntity ?: return
        blockEntity.redstoneChanged()
    }

    override fun method_9536(state: class_2680, level: class_1937, pos: class_2338, next: class_2680, moved: Boolean) {
        // Runs only when the block itself changes; a state change within the same block keeps the
        // inventory. Contents are scattered only on the server and not when the block is moved.
        if (!state.method_27852(next.method_26204())) {
            if (!level.field_9236 && !moved) {
                (level.method_8321(pos) as? PhysicsInfuserBlockEntity)?.let { class_1264.method_5451(level, pos, it) }
            }
            @Suppress("deprecated") super.method_9536(state, level, pos, next, moved)
        }
    }

    @Suppress("deprecated") override fun method_9530(state: class_2680, level: class_1922, pos: class_2338, ctx: class_3726) = SHAPE

    override fun getBlockEntityClass(): Class<PhysicsInfuserBlockEntity> = PhysicsInfuserBlockEntity::class.java

    override fun getBlockEntityType(): class_2591<out PhysicsInfuserBlockEntity> = ClockworkBlockEntities.PHYSICS_INFUSER.get()

    @Suppress("deprecated") override fun method_9604(state: class_2680) = class_2464.field_11456

    companion object {
        fun isInfuser(state: class_2680) = state.method_26204() is PhysicsInfuserBlock

        /**
         * Units are pixels, so 1 to 15 leaves a one-pixel gap on every face.
         */
        private fun makeShape(): class_265 = class_2248.method_9541(1.0, 1.0, 1.0, 15.0, 15.0, 15.0)
        private val SHAPE = makeShape()
    }
}
