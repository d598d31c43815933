package org.alrolio.clockwork

import java.util.UUID
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents
import net.fabricmc.fabric.api.event.player.AttackBlockCallback
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_2960
import net.minecraft.class_310
import org.alrolio.clockwork.content.contraptions.phys.bearing.PhysBearingRenderer
import org.alrolio.clockwork.content.contraptions.phys.infuser.InfuserEffects
import org.alrolio.clockwork.content.contraptions.phys.infuser.PhysicsInfuserRenderer
import org.alrolio.clockwork.content.curiosities.WanderliteCubeItemRenderer
import org.alrolio.clockwork.content.curiosities.meteor.MeteorRenderer
import org.alrolio.clockwork.content.curiosities.solver.SolverRenderer
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WandJumpPacket
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandItem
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
        // A left click on a block with the wand grapples it (WanderwandServer.click); the block is not broken.
        AttackBlockCallback.EVENT.register { player, level, hand, pos, face ->
            if (!level.field_9236 || player.method_5998(hand).method_7909() !is WanderwandItem) return@register class_1269.field_5811
            WanderwandItem.click(player, pos, face, true)
            class_1269.field_5814
        }
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            // Every jump press is taken, so none waits for the wand; the server knows whether the
            // player hangs on a grapple or a rope and lets go of it (WanderwandServer.jump).
            var jumped = false
            while (client.field_1690.field_1903.method_1436()) jumped = true
            val player = client.field_1724
            if (jumped && player != null && class_1268.values().any { player.method_5998(it).method_7909() is WanderwandItem }) {
                ClockworkPackets.sendToServer(WandJumpPacket())
            }
            val level = client.field_1687 ?: return@register
            MeteorRenderer.clientTick(level, getShipObjectWorld(level).loadedShips)
        }
        ClientPlayConnectionEvents.DISCONNECT.register { InfuserEffects.clear() }
    }
}
