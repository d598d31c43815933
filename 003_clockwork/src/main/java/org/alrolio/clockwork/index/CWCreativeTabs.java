/*
 * Declares the mod's three creative tabs (main, physicalities and gasses) in a DeferredRegister
 * under the vs_clockwork namespace. Each tab has a translatable title and an icon block. The key
 * accessors let item registration, such as CWItems, assign items to a tab by ResourceKey. register
 * must attach the deferred register to the mod event bus, or none of the tabs reach the
 * creative-tab registry.
 */
package org.alrolio.clockwork.index;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class CWCreativeTabs {
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(BuiltInRegistries.CREATIVE_MODE_TAB, "vs_clockwork");

    /**
     * The icon is supplied lazily, so CWBlocks.WANDERLITE_BLOCK is resolved only when the tab asks
     * for its icon, not while this class is being initialized.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BASE = TABS.register("clockwork_main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.vs_clockwork"))
                    .icon(() -> new ItemStack(CWBlocks.WANDERLITE_BLOCK.get()))
                    .build()
    );

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> PHYSICALITIES = TABS.register("clockwork_physicalities",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.vs_clockwork.physicalities"))
                    .icon(() -> new ItemStack(CWBlocks.BALLOON_CASING.get()))
                    .build()
    );

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> GASSES = TABS.register("clockwork_gasses",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.vs_clockwork.gasses"))
                    .icon(() -> new ItemStack(CWBlocks.WANDERGLASS.get()))
                    .build()
    );

    private CWCreativeTabs() {
    }

    /**
     * The DeferredHolder already carries its key when TABS.register returns, so this accessor
     * works before the tabs themselves are built.
     */
    public static ResourceKey<CreativeModeTab> baseKey() {
        return BASE.getKey();
    }

    public static ResourceKey<CreativeModeTab> physicalitiesKey() {
        return PHYSICALITIES.getKey();
    }

    public static ResourceKey<CreativeModeTab> gassesKey() {
        return GASSES.getKey();
    }

    public static void register(IEventBus modBus) {
        TABS.register(modBus);
    }
}
