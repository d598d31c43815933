// Stand-in for Minecraft: an item (Item).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1792 implements class_1935 {

    private final int maxStackSize;

    public class_1792(class_1793 properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public int method_7882() {
        return maxStackSize;
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    public @Nullable class_2960 getId() {
        return class_7923.field_41178.method_10221(this);
    }

    public String method_7876() {
        class_2960 id = getId();
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    @Override
    public String toString() {
        class_2960 id = getId();
        return id == null ? getClass().getSimpleName() : id.method_12832();
    }

    /** An item's settings (Item.Properties). */
    public static class class_1793 {

        int maxStackSize = 64;

        public class_1793 method_7889(int size) {
            maxStackSize = size;
            return this;
        }
    }
}
