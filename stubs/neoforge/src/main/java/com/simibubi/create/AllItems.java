// Stand-in for Create: Create's items that the mod names, made on first use.
package com.simibubi.create;

import java.util.function.Supplier;

import com.simibubi.create.content.equipment.wrench.WrenchItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AllItems {

    public static final Entry<WrenchItem> WRENCH = new Entry<>(() -> new WrenchItem(new Item.Properties().stacksTo(1)));

    public static class Entry<T extends Item> implements Supplier<T> {
        private final Supplier<T> factory;
        private T item;

        Entry(Supplier<T> factory) {
            this.factory = factory;
        }

        /**
         * The item is made on first call and never registered, unlike Create's Registrate item
         * entries.
         */
        @Override
        public synchronized T get() {
            if (item == null) {
                item = factory.get();
            }
            return item;
        }

        public boolean isIn(ItemStack stack) {
            return stack.is(get());
        }

        public ItemStack asStack() {
            return new ItemStack(get());
        }
    }
}
