/*
 * Entry point that NeoForge constructs for the mod. Its constructor attaches the addon's deferred
 * registers and the shared Registrate to the mod event bus, and registers server and client config
 * with the container. It then triggers block, item and content-index registration. ComputerCraft
 * peripherals are added only when that mod is present.
 */
package org.alrolio.clockwork;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.curiosities.CWCuriositiesIndex;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.alrolio.clockwork.index.CWCreativeTabs;
import org.alrolio.clockwork.index.CWDataComponents;
import org.alrolio.clockwork.index.CWItems;
import org.alrolio.clockwork.index.CWSounds;
import org.alrolio.clockwork.integration.cc.ClockworkComputerCraft;

@Mod(ClockworkMod.MOD_ID)
public final class ClockworkMod {

    public static final String MOD_ID = "vs_clockwork";

    public static final Logger LOGGER = LoggerFactory.getLogger("Clockwork");

    /**
     * A single static Registrate is created at class load with MOD_ID, so every caller shares the
     * same instance and mod id.
     */
    public static final ClockworkRegistrate REGISTRATE = ClockworkRegistrate.create(MOD_ID);

    /**
     * NeoForge 侧的出生点。Mod 容器自动把构造函数接到的 {@link IEventBus}（模组事件）和
     * {@link ModContainer}（模组自身的容器，用来注册配置）喂进来。
     */
    public ClockworkMod(final IEventBus modBus, final ModContainer container) {

        // DeferredRegister 机制：把 addon 的注册表登记到 modBus，在注册事件中真正写入游戏。
        CWCreativeTabs.register(modBus);
        CWSounds.register(modBus);
        CWDataComponents.register(modBus);
        // This attaches Registrate's listeners to the mod bus. Entries collected through it are
        // then written when the bus fires its registry events.
        REGISTRATE.registerEventListeners(modBus);

        // 注册服务端与客户端配置。
        ClockworkConfig.register(container);

        // Block + Item 注册（先方块后物品）。
        CWBlocks.register();
        CWItems.register();

        // Create 动力（KineticBlockEntity）、气流组件、好奇装置、机械组装。
        CWKineticsIndex.register();
        CWGasIndex.register();
        CWCuriositiesIndex.register();
        CWContraptionsIndex.register();

        // 仅在 ComputerCraft 已加载时注册其外设集成。
        if (ModList.get().isLoaded("computercraft")) {
            ClockworkComputerCraft.register(modBus);
        }

        LOGGER.info("Clockwork (1.21.1 port) loaded.");
    }
}
