/*
 * Draws the infuser every frame: a fixed frame model turned 45 degrees, then a three-layer crystal
 * that spins, lifts and is posed by the current infuser sequence. Age, lift and pose come from
 * InfuserSequence and InfuserEffects, using partial ticks for smooth motion. When a shader pack is
 * active, all three crystal layers use the single purple hue render type.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser

import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer

import net.createmod.catnip.render.CachedBuffers
import net.minecraft.class_1723
import net.minecraft.class_1921
import net.minecraft.class_2350
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_5614
import net.minecraft.class_7833

import org.alrolio.clockwork.ClockworkPartials
import org.alrolio.clockwork.ClockworkRenderTypes
import org.alrolio.clockwork.util.render.RenderUtil
import org.alrolio.clockwork.util.render.ShaderPackCompat

class PhysicsInfuserRenderer(context: class_5614.class_5615?) :
    SmartBlockEntityRenderer<PhysicsInfuserBlockEntity>(context) {

    override fun renderSafe(
        be: PhysicsInfuserBlockEntity,
        partialTicks: Float,
        ms: class_4587,
        buffer: class_4597,
        light: Int,
        overlay: Int
    ) {
        // Registers the block entity with the effects on every rendered frame, before the pose is
        // read.
        InfuserEffects.track(be)
        val now = be.method_10997()?.method_8510() ?: 0L
        // Without a sequence, age and lift fall back to 0, so the crystal rests at height 0.65.
        val age = be.sequence?.age(now, partialTicks) ?: 0f
        val lift = be.sequence?.lift(age) ?: 0f
        val pose = InfuserEffects.pose(be, age)

        // -0.7853982 radians is -45 degrees about the up axis.
        CachedBuffers.partial(ClockworkPartials.INFUSER_FRAME, be.method_11010())
            .rotateCentered(-0.7853982f, class_2350.field_11036)
            .light(light)
            .overlay(overlay)
            .renderInto(ms, buffer.getBuffer(class_1921.method_23578(class_1723.field_21668)))

        ms.method_22903()
        ms.method_22904(0.5 + pose.offset.field_1352, 0.65 + lift + pose.offset.field_1351, 0.5 + pose.offset.field_1350)
        // Rotations apply Y, then X, then Z, and changing this order changes the final
        // orientation. Each axis reads its own angle by index (1, 0, 2) plus the pose's extra
        // degrees.
        ms.method_22907(class_7833.field_40716.rotationDegrees(InfuserSequence.angle(now, partialTicks, 1) + pose.yaw))
        ms.method_22907(class_7833.field_40714.rotationDegrees(InfuserSequence.angle(now, partialTicks, 0) + pose.pitch))
        ms.method_22907(class_7833.field_40718.rotationDegrees(InfuserSequence.angle(now, partialTicks, 2) + pose.roll))
        ms.method_22905(pose.scale, pose.scale, pose.scale)
        // Moves model point (0.5, 0.78125, 0.5) onto the origin set above, so rotation and scale
        // pivot there; with lift 0 and no offset that point lands at (0.5, 0.65, 0.5) in the
        // block.
        ms.method_22904(-0.5, -0.78125, -0.5)
        val crystalRendertype = when {
            ShaderPackCompat.enabled() -> class_1921.method_42600(RenderUtil.PURPLE_HUE)
            else -> ClockworkRenderTypes.CRYSTAL.apply(RenderUtil.CRYSTAL_MATRIX)
        }

        // 15728880 is full brightness
        CachedBuffers.partial(ClockworkPartials.CRYSTAL_INNER, be.method_11010())
            .light(15728880)
            .renderInto(
                ms,
                buffer.getBuffer(
                    if (ShaderPackCompat.enabled()) class_1921.method_42600(RenderUtil.PURPLE_HUE)
                    else class_1921.method_23574()
                )
            )

        CachedBuffers.partial(ClockworkPartials.CRYSTAL, be.method_11010())
            .light(15728880)
            .renderInto(ms, buffer.getBuffer(crystalRendertype))

        CachedBuffers.partial(ClockworkPartials.CRYSTAL_OUTER, be.method_11010())
            .light(15728880)
            .renderInto(
                ms,
                buffer.getBuffer(class_1921.method_42600(RenderUtil.PURPLE_HUE))
            )

        // Pops the push above so the crystal transforms do not carry into later rendering.
        ms.method_22909()
    }

    /**
     * Drawing outside the block's bounds is allowed only while the infuser is assembling.
     */
    override fun method_3563(be: PhysicsInfuserBlockEntity) = be.assembling

    /**
     * Sets how far away the infuser is still drawn: up to 128 blocks.
     */
    override fun method_33893(): Int {
        return 128
    }

    companion object {
        const val SCAN_GROWTH_DURATION = 2000
    }
}
