package org.alrolio.clockwork.content.contraptions.propeller.blades

import com.simibubi.create.content.contraptions.ControlledContraptionEntity
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour

import net.minecraft.class_2338
import net.minecraft.class_2487
import net.minecraft.class_2591
import net.minecraft.class_2680
import net.minecraft.class_3218

import org.alrolio.clockwork.ClockworkBlocks
import org.alrolio.clockwork.ClockworkPackets
import org.alrolio.clockwork.client.render.BladeAngleSyncPacket

/**
 * The hub of a propeller's blades. Its blade angle follows the strongest redstone signal into the
 * controller's cell, [MAX_ANGLE] degrees at full power. The angle is saved as "BladeAngle", so a
 * contraption that carries the controller carries the angle in the controller's data; there the
 * server turns it the same way and sends each change to the players near ([tickContraptions]).
 */
class BladeControllerBlockEntity(type: class_2591<*>, pos: class_2338, state: class_2680) : SmartBlockEntity(type, pos, state) {

    var angle = 0.0
        private set

    override fun addBehaviours(behaviours: MutableList<BlockEntityBehaviour>) {
    }

    override fun tick() {
        super.tick()
        val level = field_11863 as? class_3218 ?: return
        val next = angleFor(level.method_49804(field_11867))
        if (next == angle) return
        angle = next
        method_5431()
        sendData()
    }

    override fun write(compound: class_2487, clientPacket: Boolean) {
        super.write(compound, clientPacket)
        compound.method_10549(ANGLE, angle)
    }

    override fun read(compound: class_2487, clientPacket: Boolean) {
        super.read(compound, clientPacket)
        angle = compound.method_10574(ANGLE)
    }

    companion object {
        private const val ANGLE = "BladeAngle"
        const val MAX_ANGLE = 45.0

        private fun angleFor(signal: Int) = MAX_ANGLE * signal / 15

        /**
         * Turns the first blade controller of each controlled contraption in the level, as the
         * packet's handler finds it on the client, to the signal into the cell it stands in (the
         * contraption's anchor plus its place in it), and sends each change to the players within
         * 128 blocks.
         */
        @JvmStatic
        fun tickContraptions(level: class_3218) {
            for (entity in level.method_27909()) {
                if (entity !is ControlledContraptionEntity) continue
                val (local, info) = entity.contraption?.blocks?.entries?.firstOrNull {
                    it.value.comp_1342().method_27852(ClockworkBlocks.BLADE_CONTROLLER.get())
                } ?: continue
                val data = info.comp_1343() ?: continue
                val pos = class_2338.method_49638(entity.method_19538()).method_10081(local)
                val angle = angleFor(level.method_49804(pos))
                if (data.method_10574(ANGLE) == angle) continue
                data.method_10549(ANGLE, angle)
                ClockworkPackets.sendToNear(level, pos, 128, BladeAngleSyncPacket(entity.method_5628(), angle))
            }
        }
    }
}
