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

    /** How many ticks a use held down lasts at most (getUseDuration); 0 for items that are not held in use. */
    public int method_7881(class_1799 stack) {
        return 0;
    }

    /** Each tick of a use held down (onUseTick). */
    public void method_7852(class_1937 level, class_1309 entity, class_1799 stack, int remainingTicks) {
    }

    /** The use is let go before it ran out (releaseUsing). */
    public void method_7840(class_1799 stack, class_1937 level, class_1309 entity, int remainingTicks) {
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
