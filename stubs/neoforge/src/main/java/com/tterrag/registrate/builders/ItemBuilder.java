// Stand-in for Registrate: builds an item and places it in a creative tab.
package com.tterrag.registrate.builders;

import org.jetbrains.annotations.Nullable;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

/**
 * Builds an item from new properties passed through the chained callbacks. On register() it lists
 * the item in the chosen creative tab, which is the registrate's default unless tab() replaced it,
 * or in no tab when that value is null.
 */
public class ItemBuilder<T extends Item, P> extends AbstractBuilder<Item, T, P, ItemBuilder<T, P>> {

    private final NonNullFunction<Item.Properties, T> factory;
    private NonNullFunction<Item.Properties, Item.Properties> propertiesCallback = p -> p;
    @Nullable
    private ResourceKey<CreativeModeTab> tab;

    public ItemBuilder(AbstractRegistrate<?> owner, P parent, String name, NonNullFunction<Item.Properties, T> factory) {
        super(owner, parent, name, Registries.ITEM);
        this.factory = factory;
        this.tab = owner.getDefaultCreativeTab();
    }

    /** Applied in the order given, to new properties. */
    public ItemBuilder<T, P> properties(NonNullUnaryOperator<Item.Properties> func) {
        NonNullFunction<Item.Properties, Item.Properties> before = propertiesCallback;
        propertiesCallback = p -> func.apply(before.apply(p));
        return this;
    }

    /** The creative tab the item is listed in, instead of the registrate's default one. */
    public ItemBuilder<T, P> tab(ResourceKey<CreativeModeTab> tab) {
        this.tab = tab;
        return this;
    }

    @Override
    protected T createEntry() {
        return factory.apply(propertiesCallback.apply(new Item.Properties()));
    }

    @Override
    protected RegistryEntry<Item, T> createEntryWrapper(ResourceKey<Item> key) {
        return new ItemEntry<>(key);
    }

    @Override
    public ItemEntry<T> register() {
        ItemEntry<T> entry = (ItemEntry<T>) super.register();
        if (tab != null) {
            getOwner().addToCreativeTab(tab, entry);
        }
        return entry;
    }
}
