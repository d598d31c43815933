/*
 * Passes each block change inside a loaded ship on to that ship's attachments. The wanderlite
 * control sees IWanderliteBlock blocks being placed or replaced, and the balloon controller hears
 * only about changes that flip enclosure validity.
 */
package org.alrolio.clockwork.util

import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_3218
import org.alrolio.clockwork.content.curiosities.IWanderliteBlock
import org.alrolio.clockwork.content.forces.BalloonController
import org.alrolio.clockwork.content.forces.WanderShipControl
import org.alrolio.mod.common.getLoadedShipManagingPos

object BlockUpdateCollector {

    fun onSetBlock(level: class_3218, pos: class_2338, state: class_2680, previous: class_2680?) {
        // With no previous state there is nothing to compare, so the change is ignored.
        if (previous == null) {
            return
        }

        val shipManaging = level.getLoadedShipManagingPos(pos) ?: return

        if (state.method_26204() is IWanderliteBlock) {
            WanderShipControl.getOrCreate(shipManaging).updateBlock(pos, state)
        } else if (previous.method_26204() is IWanderliteBlock) {
            // Replacing a wanderlite block only updates a control that is already attached; unlike
            // the branch above, it never creates one.
            shipManaging.getAttachment(WanderShipControl::class.java)?.updateBlock(pos, state)
        }

        val balloonController = shipManaging.getAttachment(BalloonController::class.java) ?: return

        // Only notify the balloon when the block's enclosure validity actually changed
        if (BalloonController.isValidBalloonEnclosure(state, level, pos) != BalloonController.isValidBalloonEnclosure(
                previous, level, pos)) {
            balloonController.onBlockChanged(pos)
        }
    }

}
