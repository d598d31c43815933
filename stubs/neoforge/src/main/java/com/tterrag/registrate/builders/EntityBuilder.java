// Stand-in for Registrate: builds an entity type and its renderer.
package com.tterrag.registrate.builders;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.EntityEntry;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Gathers builder callbacks and an optional renderer for an entity type. At registration,
 * createEntry runs each callback in the order added on a fresh EntityType.Builder for the factory
 * and category, then builds it under the entry's name. register() passes the renderer, if one is
 * set, to the registrate.
 */
public class EntityBuilder<T extends Entity, P> extends AbstractBuilder<EntityType<?>, EntityType<T>, P, EntityBuilder<T, P>> {

    private final EntityType.EntityFactory<T> factory;
    private final MobCategory category;
    private final List<NonNullConsumer<EntityType.Builder<T>>> propertiesCallbacks = new ArrayList<>();
    @Nullable
    private NonNullSupplier<NonNullFunction<EntityRendererProvider.Context, EntityRenderer<? super T>>> renderer;

    public EntityBuilder(AbstractRegistrate<?> owner, P parent, String name, EntityType.EntityFactory<T> factory,
                         MobCategory category) {
        super(owner, parent, name, Registries.ENTITY_TYPE);
        this.factory = factory;
        this.category = category;
    }

    /** Applied in the order given to the type's builder. */
    public EntityBuilder<T, P> properties(NonNullConsumer<EntityType.Builder<T>> func) {
        propertiesCallbacks.add(func);
        return this;
    }

    public EntityBuilder<T, P> renderer(
            NonNullSupplier<NonNullFunction<EntityRendererProvider.Context, EntityRenderer<? super T>>> renderer) {
        this.renderer = renderer;
        return this;
    }

    @Override
    protected EntityType<T> createEntry() {
        EntityType.Builder<T> builder = EntityType.Builder.of(factory, category);
        propertiesCallbacks.forEach(callback -> callback.accept(builder));
        return builder.build(getName());
    }

    @Override
    protected RegistryEntry<EntityType<?>, EntityType<T>> createEntryWrapper(ResourceKey<EntityType<?>> key) {
        return new EntityEntry<>(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public EntityEntry<T> register() {
        EntityEntry<T> entry = (EntityEntry<T>) super.register();
        if (renderer != null) {
            var factory = renderer;
            getOwner().addRenderer(event -> event.registerEntityRenderer(entry.get(),
                    context -> (EntityRenderer<T>) factory.get().apply(context)));
        }
        return entry;
    }
}
