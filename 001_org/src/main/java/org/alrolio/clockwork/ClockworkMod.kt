package org.alrolio.clockwork

import java.util.WeakHashMap
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_1937
import org.alrolio.clockwork.content.contraptions.propeller.blades.BladeControllerBlockEntity
import org.alrolio.clockwork.content.curiosities.meteor.MeteorStorm
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronFrozenShip
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronItem
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandServer
import org.alrolio.kelvin.api.DuctNetwork
import org.alrolio.kelvin.api.DuctNode
import org.alrolio.mod.common.shipObjectWorld
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The common start, declared as "main" in fabric.mod.json: registers the blocks, items, block
 * entities, sounds, packets and gases, reads the server config, and hooks the server-side tickers.
 */
object ClockworkMod : ModInitializer {
    const val MOD_ID = "vs_clockwork"

    @JvmField
    val LOGGER: Logger = LoggerFactory.getLogger("Clockwork")

    /** Weak keys, so an unloaded level takes its gas network with it. */
    private val kelvinByLevel = WeakHashMap<class_1937, DuctNetwork<DuctNode>>()

    /** The level's gas network, made empty on first use. */
    @JvmStatic
    fun getKelvin(level: class_1937): DuctNetwork<DuctNode> =
        synchronized(kelvinByLevel) { kelvinByLevel.getOrPut(level) { DuctNetwork() } }

    override fun onInitialize() {
        ClockworkConfig.load(FabricLoader.getInstance().configDir)
        // Sounds and blocks first: block items and block entity types need the blocks.
        ClockworkSounds.register()
        ClockworkBlocks.register()
        ClockworkItems.register()
        ClockworkBlockEntities.register()
        ClockworkPackets.register()
        ClockworkGases.register()

        ServerWorldEvents.LOAD.register { _, level ->
            level.shipObjectWorld.addCollisionListener(MeteorStorm::onCollision)
        }
        ServerTickEvents.END_WORLD_TICK.register { level ->
            MeteorStorm.tick(level)
            level.shipObjectWorld.loadedShips.forEach { GravitronFrozenShip.tick(level, it) }
            GravitronItem.tick(level)
            WanderwandServer.tick(level)
            BladeControllerBlockEntity.tickContraptions(level)
            getKelvin(level).tick()
        }
        LOGGER.info("Clockwork (Fabric) loaded.")
    }
}
