package org.alrolio.clockwork.util.render

import com.simibubi.create.foundation.item.render.PartialItemModelRenderer
import dev.engine_room.flywheel.lib.model.baked.PartialModel
import net.createmod.catnip.render.CachedBuffers
import net.minecraft.class_1921
import net.minecraft.class_2680
import net.minecraft.class_2960
import net.minecraft.class_4587
import net.minecraft.class_4597
import org.joml.Quaternionf
import org.alrolio.clockwork.ClockworkMod
import org.alrolio.clockwork.ClockworkPartials
import org.alrolio.clockwork.ClockworkRenderTypes

/**
 * Drawing helpers shared by the renderers. The "cube matrix" is the three-layer crystal that the
 * infuser also carries: a glowing core, the crystal itself and a purple shell, each placed by its
 * own [TransformData].
 */
object RenderUtil {
    /** The translucent purple tint of the outer crystal shell. */
    @JvmField val PURPLE_HUE = class_2960(ClockworkMod.MOD_ID, "textures/block/purple_hue.png")

    /** The texture the crystal render type draws the middle layer with. */
    @JvmField val CRYSTAL_MATRIX = class_2960(ClockworkMod.MOD_ID, "textures/block/crystal_matrix.png")

    /** Draws the three crystal layers of a block, each about the block centre. */
    fun renderCubeMatrix(
        ms: class_4587,
        buffer: class_4597,
        state: class_2680,
        inner: TransformData,
        middle: TransformData,
        outer: TransformData,
        scale: Float,
        light: Int,
        overlay: Int
    ) {
        // The same types as the infuser's crystal: with a shader pack the custom types give way to
        // the purple one.
        val shaders = ShaderPackCompat.enabled()
        layer(ms, inner, scale) {
            CachedBuffers.partial(ClockworkPartials.CRYSTAL_INNER, state).light(light).overlay(overlay).renderInto(
                ms, buffer.getBuffer(if (shaders) class_1921.method_42600(PURPLE_HUE) else class_1921.method_23574())
            )
        }
        layer(ms, middle, scale) {
            CachedBuffers.partial(ClockworkPartials.CRYSTAL, state).light(light).overlay(overlay).renderInto(
                ms, buffer.getBuffer(
                    if (shaders) class_1921.method_42600(PURPLE_HUE) else ClockworkRenderTypes.CRYSTAL.apply(CRYSTAL_MATRIX)
                )
            )
        }
        layer(ms, outer, scale) {
            CachedBuffers.partial(ClockworkPartials.CRYSTAL_OUTER, state).light(light).overlay(overlay)
                .renderInto(ms, buffer.getBuffer(class_1921.method_42600(PURPLE_HUE)))
        }
    }

    /** An item's cube matrix: the glowing core inside the purple shell. */
    fun renderCubeMatrix(
        ms: class_4587,
        renderer: PartialItemModelRenderer,
        inner: TransformData,
        outer: TransformData,
        scale: Float,
        light: Int
    ) {
        renderCube(ms, renderer, ClockworkPartials.CRYSTAL_INNER, inner, scale, light)
        renderCube(ms, renderer, ClockworkPartials.CRYSTAL_OUTER, outer, scale, light)
    }

    /** An item's single cube: the crystal alone. */
    fun renderCube(ms: class_4587, renderer: PartialItemModelRenderer, transform: TransformData, scale: Float, light: Int) =
        renderCube(ms, renderer, ClockworkPartials.CRYSTAL, transform, scale, light)

    private fun renderCube(
        ms: class_4587,
        renderer: PartialItemModelRenderer,
        model: PartialModel,
        transform: TransformData,
        scale: Float,
        light: Int
    ) = layer(ms, transform, scale) { renderer.render(model, light) }

    /**
     * Runs [draw] with the pose moved by the offset, then turned X, Y, Z and scaled about the
     * centre of the model's unit block. The pose is restored afterwards.
     */
    private inline fun layer(ms: class_4587, transform: TransformData, scale: Float, draw: () -> Unit) {
        ms.method_22903()
        ms.method_22904(
            transform.offset.x() + .5, transform.offset.y() + .5, transform.offset.z() + .5
        )
        ms.method_22907(
            Quaternionf().rotateXYZ(
                Math.toRadians(transform.rotation.x().toDouble()).toFloat(),
                Math.toRadians(transform.rotation.y().toDouble()).toFloat(),
                Math.toRadians(transform.rotation.z().toDouble()).toFloat()
            )
        )
        ms.method_22905(scale, scale, scale)
        ms.method_22904(-.5, -.5, -.5)
        draw()
        ms.method_22909()
    }

    /**
     * A repeatable pseudo-random number in [0, 1) for [seed], so effects flicker the same way on
     * every frame that asks with the same seed. The seed is scrambled with the SplitMix64 steps,
     * then its top 53 bits make the fraction.
     */
    fun rand01(seed: Long): Double {
        var z = seed + -0x61c8864680b583ebL
        z = (z xor (z ushr 30)) * -0x40a7b892e31b1a47L
        z = (z xor (z ushr 27)) * -0x6b2fb644ecceee15L
        z = z xor (z ushr 31)
        return (z ushr 11).toDouble() / (1L shl 53).toDouble()
    }
}
