// Stand-in for Minecraft: a registry entry given by holder or by key.
package net.minecraft.world.item;

import java.util.Optional;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

public record EitherHolder<T>(@Nullable Holder<T> holder, @Nullable ResourceKey<T> key) {

    public EitherHolder(Holder<T> holder) {
        this(holder, null);
    }

    public EitherHolder(ResourceKey<T> key) {
        this(null, key);
    }

    public Optional<ResourceKey<T>> asKey() {
        return Optional.ofNullable(key);
    }
}
