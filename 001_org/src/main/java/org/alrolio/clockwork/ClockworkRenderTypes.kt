package org.alrolio.clockwork

import java.util.function.Function
import net.minecraft.class_1921
import net.minecraft.class_2960
import net.minecraft.class_4588
import net.minecraft.class_4597

/** The mod's own render types, named after what they draw. */
object ClockworkRenderTypes {
    @JvmField val BEAM = class_1921("${ClockworkMod.MOD_ID}:beam", null)
    @JvmField val METEOR_GLOW = class_1921("${ClockworkMod.MOD_ID}:meteor_glow", null)
    @JvmField val METEOR_PLUME = class_1921("${ClockworkMod.MOD_ID}:meteor_plume", null)
    @JvmField val METEOR_SHIELD_DEPTH = class_1921("${ClockworkMod.MOD_ID}:meteor_shield_depth", null)
    @JvmField val METEOR_HEAT_SHIELD = class_1921("${ClockworkMod.MOD_ID}:meteor_heat_shield", null)

    /** Infuser energy strokes and sparks: blended additively, without a texture. */
    @JvmField val ENERGY = class_1921("${ClockworkMod.MOD_ID}:energy", null)

    /** The infuser crystal on the given texture; one type per texture. */
    @JvmField val CRYSTAL: Function<class_2960, class_1921> = memoize { class_1921("${ClockworkMod.MOD_ID}:crystal", it) }

    private fun memoize(make: (class_2960) -> class_1921): Function<class_2960, class_1921> {
        val made = HashMap<class_2960, class_1921>()
        return Function { texture -> made.getOrPut(texture) { make(texture) } }
    }

    fun energyBuffer(buffers: class_4597.class_4598): class_4588 = buffers.getBuffer(ENERGY)

    /** Touching the object makes the types when the client starts. */
    fun init() {}
}
