package org.alrolio.clockwork.content.kinetics.universal_shaft

import com.simibubi.create.content.kinetics.base.KineticBlockEntity

import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_2487
import net.minecraft.class_2591
import net.minecraft.class_2680

import org.alrolio.clockwork.ClockworkItems
import org.alrolio.mod.common.getShipManagingPos

/**
 * One end of a universal shaft link. The partner is kept as an offset from this end
 * (`otherPosXr/Yr/Zr`), so the link survives the pair being moved together, rotated or mirrored
 * by a structure, or pasted onto a new ship.
 */
class UniversalShaftBlockEntity(type: class_2591<*>, pos: class_2338, state: class_2680) :
    KineticBlockEntity(type, pos, state) {

    /** Offset from this end to its partner; null while unlinked. */
    private var otherOffset: class_2338? = null

    val pos: class_2338
        get() = method_11016()

    /**
     * The partner end, if it stands at the stored offset and links back to this end. A shaft placed
     * later where a broken partner stood is not linked, so it does not count.
     */
    val connectedBe: UniversalShaftBlockEntity?
        get() {
            val otherPos = otherPos() ?: return null
            val other = method_10997()?.method_8321(otherPos) as? UniversalShaftBlockEntity ?: return null
            return if (other.otherPos() == pos) other else null
        }

    /** The item a link is made with, handed back when the link is undone. */
    val connectionItem: class_1799
        get() = class_1799(ClockworkItems.UNIVERSAL_SHAFT_ITEM.get())

    private fun otherPos(): class_2338? = otherOffset?.let { pos.method_10081(it) }

    /** Clears this end's link only; the caller unlinks the partner itself. */
    fun disconnect() {
        if (otherOffset == null) return
        otherOffset = null
        method_5431()
        sendData()
    }

    // The block serialises this entity for ship copies, so the save is callable from outside.
    public override fun method_11007(tag: class_2487) {
        super.method_11007(tag)
    }

    override fun write(compound: class_2487, clientPacket: Boolean) {
        val offset = otherOffset
        if (offset != null) {
            compound.method_10569("otherPosXr", offset.method_10263())
            compound.method_10569("otherPosYr", offset.method_10264())
            compound.method_10569("otherPosZr", offset.method_10260())
            // A paste moves the partner with the centre of the ship that carries it, so that ship is
            // named here.
            val partnerShip = method_10997()?.getShipManagingPos(pos.method_10081(offset))
            if (partnerShip != null) compound.method_10544("otherShipId", partnerShip.id)
        }
        super.write(compound, clientPacket)
    }

    override fun read(compound: class_2487, clientPacket: Boolean) {
        super.read(compound, clientPacket)
        // A tag without the offset clears the link, so syncing an unlinked end unlinks its client
        // copy too.
        otherOffset = if (compound.method_10545("otherPosXr")) class_2338(
            compound.method_10550("otherPosXr"), compound.method_10550("otherPosYr"), compound.method_10550("otherPosZr")
        ) else null
    }
}
