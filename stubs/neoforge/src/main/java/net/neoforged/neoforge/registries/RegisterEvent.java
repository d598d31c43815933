// Stand-in for NeoForge: posted on the mod bus once for each registry, for mods to register their entries.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class RegisterEvent extends Event implements IModBusEvent {

    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    public Registry<?> getRegistry() {
        return registry;
    }

    /**
     * Creates and registers the entry if this event is for that registry, and does nothing otherwise. Items
     * get their description id, and block items become their block's item.
     */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<T> valueSupplier) {
        if (key != registryKey) {
            return;
        }
        T value = valueSupplier.get();
        ((MappedRegistry<T>) registry).register(ResourceKey.create(key, id), value);
        if (value instanceof BlockItem blockItem) {
            blockItem.setDescriptionId(id.toLanguageKey("block"));
            Block.registerItem(blockItem.getBlock(), blockItem);
        } else if (value instanceof Item item) {
            item.setDescriptionId(id.toLanguageKey("item"));
        }
    }
}
