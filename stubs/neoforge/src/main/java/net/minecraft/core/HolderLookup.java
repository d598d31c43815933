// Stand-in for Minecraft: access to registries while saving and loading.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {

    /** Looks registries up by key; the stand-in's one provider reads the built-in registries. */
    interface Provider {
        <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);
    }
}
