package org.alrolio.clockwork

import java.util.UUID
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents
import net.minecraft.class_1657
import net.minecraft.class_2960
import net.minecraft.class_310
import org.alrolio.clockwork.content.contraptions.phys.bearing.PhysBearingRenderer
import org.alrolio.clockwork.content.contraptions.phys.infuser.InfuserEffects
import org.alrolio.clockwork.content.contraptions.phys.infuser.PhysicsInfuserRenderer
import org.alrolio.clockwork.content.curiosities.WanderliteCubeItemRenderer
import org.alrolio.clockwork.content.curiosities.meteor.MeteorRenderer
import org.alrolio.clockwork.content.curiosities.solver.SolverRenderer
import org.alrolio.mod.common.getShipObjectWorld

/**
 * The client start, declared as "client" in fabric.mod.json: binds the block entity and item renderers,
 * makes the partials, render types and shaders, asks for the extra models, and hooks the client
 * effects into rendering, ticking and leaving a level.
 */
object ClockworkModClient : ClientModInitializer {

    @JvmStatic
    val WANDERWAND_EFFECT_RENDERER = WanderwandEffectRenderer()

    /**
     * The wanderwand's own arm swing, which stands in for the vanilla one that is cancelled for
     * the wand. A swing lasts [SWING_TICKS] game ticks from [startSwing].
     */
    class WanderwandEffectRenderer {
        private val swingStarts = HashMap<UUID, Long>()

        fun startSwing(player: class_1657) {
            swingStarts[player.method_5667()] = player.method_37908().method_8510()
        }

        fun isSwinging(player: class_1657): Boolean {
            val start = swingStarts[player.method_5667()] ?: return false
            return player.method_37908().method_8510() - start in 0 until SWING_TICKS
        }
    }

    const val SWING_TICKS = 6L

    override fun onInitializeClient() {
        ClockworkPackets.registerClient()
        ClockworkPartials.init()
        ClockworkRenderTypes.init()
        ClockworkShaders.register()

        BlockEntityRendererRegistry.register(ClockworkBlockEntities.PHYSICS_INFUSER.get(), ::PhysicsInfuserRenderer)
        BlockEntityRendererRegistry.register(ClockworkBlockEntities.PHYS_BEARING.get(), ::PhysBearingRenderer)
        BlockEntityRendererRegistry.register(ClockworkBlockEntities.SOLVER.get(), ::SolverRenderer)
        BuiltinItemRendererRegistry.INSTANCE.register(ClockworkItems.WANDERLITE_CUBE.get(), WanderliteCubeItemRenderer(false))
        BuiltinItemRendererRegistry.INSTANCE.register(ClockworkItems.WANDERLITE_MATRIX.get(), WanderliteCubeItemRenderer(true))

        ModelLoadingPlugin.register { context ->
            context.addModels(
                class_2960(ClockworkMod.MOD_ID, "misc/heat_shield"),
                class_2960(ClockworkMod.MOD_ID, "misc/meteor_trail"),
            )
        }

        WorldRenderEvents.AFTER_TRANSLUCENT.register { context ->
            val camera = context.camera()
            InfuserEffects.render(context.matrixStack(), context.consumers(), camera.method_19326(), context.tickDelta())
            val level = class_310.method_1551().field_1687 ?: return@register
            for (ship in getShipObjectWorld(level).loadedShips) {
                MeteorRenderer.onShipRender(ship, context.matrixStack(), camera, context.consumers(), context.tickDelta())
            }
        }
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            val level = client.field_1687 ?: return@register
            MeteorRenderer.clientTick(level, getShipObjectWorld(level).loadedShips)
        }
        ClientPlayConnectionEvents.DISCONNECT.register { InfuserEffects.clear() }
    }
}
