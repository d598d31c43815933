// Stand-in for Registrate: a mod's registration helper, which builds its entries on the registry events.
package com.tterrag.registrate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.builders.EntityBuilder;
import com.tterrag.registrate.builders.ItemBuilder;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Builders hand their finished entries to {@link #accept}; the registrate keeps them in order and, when a
 * registry's RegisterEvent is posted on the mod bus, creates and registers that registry's entries and runs
 * their onRegister callbacks. Data generation does not run in the stand-ins, so nothing here generates data.
 */
public abstract class AbstractRegistrate<S extends AbstractRegistrate<S>> {

    private record Registration<R, T extends R>(ResourceKey<? extends Registry<R>> registryKey, String name,
                                                NonNullSupplier<? extends T> creator,
                                                List<NonNullConsumer<? super T>> callbacks) {
    }

    private final String modid;
    private final List<Registration<?, ?>> registrations = new ArrayList<>();
    private final Set<ResourceKey<?>> registered = new HashSet<>();
    private final Map<ResourceKey<CreativeModeTab>, List<ItemEntry<?>>> tabContents = new LinkedHashMap<>();
    private final List<Consumer<EntityRenderersEvent.RegisterRenderers>> renderers = new ArrayList<>();
    @Nullable
    private ResourceKey<CreativeModeTab> defaultCreativeTab;
    @Nullable
    private IEventBus modEventBus;

    protected AbstractRegistrate(String modid) {
        this.modid = modid;
    }

    @SuppressWarnings("unchecked")
    protected S self() {
        return (S) this;
    }

    public IEventBus getModEventBus() {
        if (modEventBus == null) {
            throw new IllegalStateException("registerEventListeners has not been called for " + modid);
        }
        return modEventBus;
    }

    public S registerEventListeners(IEventBus bus) {
        modEventBus = bus;
        bus.addListener(RegisterEvent.class, this::onRegister);
        // After every tab (registered at normal priority) exists.
        bus.addListener(EventPriority.LOWEST, RegisterEvent.class, this::fillCreativeTabs);
        bus.addListener(EntityRenderersEvent.RegisterRenderers.class, event -> renderers.forEach(r -> r.accept(event)));
        return self();
    }

    /** The tab that items go to unless their builder names one; null puts them in none. */
    public S defaultCreativeTab(@Nullable ResourceKey<CreativeModeTab> tab) {
        defaultCreativeTab = tab;
        return self();
    }

    @Nullable
    public ResourceKey<CreativeModeTab> getDefaultCreativeTab() {
        return defaultCreativeTab;
    }

    public <T extends Block> BlockBuilder<T, S> block(String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        return new BlockBuilder<>(this, self(), name, factory);
    }

    public <T extends Item> ItemBuilder<T, S> item(String name, NonNullFunction<Item.Properties, T> factory) {
        return item(self(), name, factory);
    }

    public <T extends Item, P> ItemBuilder<T, P> item(P parent, String name, NonNullFunction<Item.Properties, T> factory) {
        return new ItemBuilder<>(this, parent, name, factory);
    }

    public <T extends BlockEntity> BlockEntityBuilder<T, S> blockEntity(String name,
                                                                        BlockEntityBuilder.BlockEntityFactory<T> factory) {
        return new BlockEntityBuilder<>(this, self(), name, factory);
    }

    public <T extends Entity> EntityBuilder<T, S> entity(String name, EntityType.EntityFactory<T> factory,
                                                         MobCategory category) {
        return new EntityBuilder<>(this, self(), name, factory, category);
    }

    /** An entry of any registry that needs no builder, such as a mod's own registries. */
    public <R, T extends R> RegistryEntry<R, T> simple(String name, ResourceKey<? extends Registry<R>> registryKey,
                                                      NonNullSupplier<T> factory) {
        accept(registryKey, name, factory, List.of());
        return new RegistryEntry<>(ResourceKey.create(registryKey, id(name)));
    }

    public ResourceLocation id(String name) {
        return ResourceLocation.fromNamespaceAndPath(modid, name);
    }

    /** Called by builders: the entry is created when its registry's event comes. */
    public <R, T extends R> void accept(ResourceKey<? extends Registry<R>> registryKey, String name,
                                        NonNullSupplier<? extends T> creator, List<NonNullConsumer<? super T>> callbacks) {
        if (registered.contains(registryKey)) {
            throw new IllegalStateException("Cannot add " + name + ": the registry " + registryKey.location()
                    + " has already been registered");
        }
        registrations.add(new Registration<>(registryKey, name, creator, callbacks));
    }

    public void addToCreativeTab(ResourceKey<CreativeModeTab> tab, ItemEntry<?> item) {
        tabContents.computeIfAbsent(tab, k -> new ArrayList<>()).add(item);
    }

    public void addRenderer(Consumer<EntityRenderersEvent.RegisterRenderers> registration) {
        renderers.add(registration);
    }

    private void onRegister(RegisterEvent event) {
        registered.add(event.getRegistryKey());
        for (Registration<?, ?> registration : registrations) {
            if (registration.registryKey() == event.getRegistryKey()) {
                create(event, registration);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <R, T extends R> void create(RegisterEvent event, Registration<R, T> registration) {
        ResourceLocation id = id(registration.name());
        event.register(registration.registryKey(), id, registration.creator()::get);
        T value = (T) event.getRegistry().get(id);
        registration.callbacks().forEach(callback -> callback.accept(value));
    }

    @SuppressWarnings("unchecked")
    private void fillCreativeTabs(RegisterEvent event) {
        // Registrate puts items into tabs when tab contents are built, through
        // BuildCreativeModeTabContentsEvent; this stub adds them once, right after the tabs are
        // registered.
        if (event.getRegistryKey() != Registries.CREATIVE_MODE_TAB) {
            return;
        }
        Registry<CreativeModeTab> tabs = (Registry<CreativeModeTab>) event.getRegistry();
        tabContents.forEach((key, items) -> {
            CreativeModeTab tab = tabs.get(key.location());
            if (tab == null) {
                throw new IllegalStateException("No creative tab " + key.location());
            }
            items.forEach(item -> tab.getDisplayItems().add(new ItemStack(item)));
        });
    }
}
