package org.alrolio.clockwork.content.contraptions.flap.dual_link

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock
import net.minecraft.class_2350
import net.minecraft.class_2680

/**
 * The two link faces of a smart flap bearing: the front, the way the bearing faces, and the back
 * opposite it. A linked controller binds to the bearing on these two faces only.
 */
object DualLinkHandler {

    @JvmStatic
    fun getFrontFacing(state: class_2680): class_2350 = state.method_11654(DirectionalKineticBlock.FACING)
}
