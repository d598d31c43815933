package org.alrolio.clockwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.alrolio.clockwork.content.curiosities.tools.gravitron.CreativeGravitronItem;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronItem;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandItem;

/**
 * The mod's items: the tools below, and an item for every block of {@link ClockworkBlocks}, under the
 * block's id. Made when {@link #register()} runs, after the blocks.
 */
public final class ClockworkItems {

    private static final List<Entry<?>> ALL = new ArrayList<>();

    public static final Entry<GravitronItem> GRAVITRON = item("gravitron", p -> new GravitronItem(p.method_7889(1)));
    public static final Entry<CreativeGravitronItem> CREATIVE_GRAVITRON = item("creative_gravitron",
            p -> new CreativeGravitronItem(p.method_7889(1)));
    public static final Entry<WanderwandItem> WANDERWAND = item("wanderwand", p -> new WanderwandItem(p.method_7889(1)));
    public static final Entry<class_1792> UNIVERSAL_SHAFT_ITEM = item("universal_shaft_item", class_1792::new);
    // Drawn in code by WanderliteCubeItemRenderer: the cube alone, and the matrix of crystal layers.
    public static final Entry<class_1792> WANDERLITE_CUBE = item("wanderlite_cube", class_1792::new);
    public static final Entry<class_1792> WANDERLITE_MATRIX = item("wanderlite_matrix", class_1792::new);

    private ClockworkItems() {
    }

    private static <T extends class_1792> Entry<T> item(String name, Function<class_1792.class_1793, T> factory) {
        Entry<T> entry = new Entry<>(new class_2960(ClockworkMod.MOD_ID, name), factory);
        ALL.add(entry);
        return entry;
    }

    /** Makes and registers the block items, then the tools; a second call does nothing. */
    public static void register() {
        if (!ALL.isEmpty() && ALL.get(0).item != null) return;
        List<Entry<?>> blockItems = new ArrayList<>();
        for (ClockworkBlocks.Entry<?> block : ClockworkBlocks.entries()) {
            blockItems.add(new Entry<>(block.getId(), p -> new class_1747(block.get(), p)));
        }
        ALL.addAll(0, blockItems);
        for (Entry<?> entry : ALL) entry.register();
    }

    public static List<Entry<?>> entries() {
        return Collections.unmodifiableList(ALL);
    }

    /** One item of the mod: its id, and the item once registered. */
    public static final class Entry<T extends class_1792> implements Supplier<T> {

        private final class_2960 id;
        private final Function<class_1792.class_1793, T> factory;
        private T item;

        private Entry(class_2960 id, Function<class_1792.class_1793, T> factory) {
            this.id = id;
            this.factory = factory;
        }

        private void register() {
            if (item == null) item = class_2378.method_10230(class_7923.field_41178, id, factory.apply(new class_1792.class_1793()));
        }

        public class_2960 getId() {
            return id;
        }

        @Override
        public T get() {
            if (item == null) throw new IllegalStateException("Item " + id + " is used before it is registered");
            return item;
        }
    }
}
