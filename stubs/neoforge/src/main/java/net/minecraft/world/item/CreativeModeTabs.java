// Stand-in for Minecraft: the keys of the vanilla creative tabs the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {

    public static final ResourceKey<CreativeModeTab> OP_BLOCKS =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace("op_blocks"));

    private CreativeModeTabs() {
    }

    /** Registers the vanilla tabs when the registry is made. */
    public static void bootstrap(Registry<CreativeModeTab> registry) {
        Registry.register(registry, OP_BLOCKS.location(),
                CreativeModeTab.builder().title(Component.translatable("itemGroup.op")).build());
    }
}
