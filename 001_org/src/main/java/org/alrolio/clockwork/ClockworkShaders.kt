package org.alrolio.clockwork

import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback
import net.minecraft.class_290
import net.minecraft.class_2960
import net.minecraft.class_5944

/**
 * The meteor shaders. Each is null until the client has loaded it, and again null if loading
 * failed; the meteor renderer skips its layer then.
 */
object ClockworkShaders {
    private var meteorGlow: class_5944? = null
    private var meteorTrail: class_5944? = null

    fun meteorGlow(): class_5944? = meteorGlow

    fun meteorTrail(): class_5944? = meteorTrail

    fun register() {
        CoreShaderRegistrationCallback.EVENT.register { context ->
            context.register(class_2960(ClockworkMod.MOD_ID, "meteor_glow"), class_290.field_1580) { meteorGlow = it }
            context.register(class_2960(ClockworkMod.MOD_ID, "meteor_trail"), class_290.field_1580) { meteorTrail = it }
        }
    }
}
