// Stand-in for Registrate: the entry a builder registers, which gives the object once it is registered.
package com.tterrag.registrate.util.entry;

import com.tterrag.registrate.util.nullness.NonNullSupplier;

import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;

public class RegistryEntry<R, T extends R> extends DeferredHolder<R, T> implements NonNullSupplier<T> {

    public RegistryEntry(ResourceKey<R> key) {
        super(key);
    }
}
