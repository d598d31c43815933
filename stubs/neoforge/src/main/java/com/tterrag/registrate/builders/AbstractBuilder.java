// Stand-in for Registrate: the common part of the builders of one registry entry.
package com.tterrag.registrate.builders;

import java.util.ArrayList;
import java.util.List;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/**
 * @param <P> what {@link #build()} returns to, for chains such as a block's item
 * @param <S> the builder's own type, so chained calls keep it
 */
public abstract class AbstractBuilder<R, T extends R, P, S extends AbstractBuilder<R, T, P, S>> {

    private final AbstractRegistrate<?> owner;
    private final P parent;
    private final String name;
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final List<NonNullConsumer<? super T>> callbacks = new ArrayList<>();

    protected AbstractBuilder(AbstractRegistrate<?> owner, P parent, String name,
                              ResourceKey<? extends Registry<R>> registryKey) {
        this.owner = owner;
        this.parent = parent;
        this.name = name;
        this.registryKey = registryKey;
    }

    /** Builds the object; called on the registry's event, after the entries it is made from exist. */
    protected abstract T createEntry();

    protected abstract RegistryEntry<R, T> createEntryWrapper(ResourceKey<R> key);

    @SuppressWarnings("unchecked")
    protected S self() {
        return (S) this;
    }

    public AbstractRegistrate<?> getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    protected ResourceKey<R> getKey() {
        return ResourceKey.create(registryKey, owner.id(name));
    }

    /** Runs once the object is registered, with the object. */
    public S onRegister(NonNullConsumer<? super T> callback) {
        callbacks.add(callback);
        return self();
    }

    public <X> X transform(NonNullFunction<S, X> transformer) {
        return transformer.apply(self());
    }

    public RegistryEntry<R, T> register() {
        owner.accept(registryKey, name, this::createEntry, callbacks);
        return createEntryWrapper(getKey());
    }

    /** Registers the entry and goes back to the parent. */
    public P build() {
        register();
        return parent;
    }
}
