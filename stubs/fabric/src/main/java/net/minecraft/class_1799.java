// Stand-in for Minecraft: a stack of items (ItemStack), with its NBT tag.
package net.minecraft;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class class_1799 {

    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);

    private final @Nullable class_1792 item;
    private int count;
    private @Nullable class_2487 tag;

    public class_1799(@Nullable class_1935 item) {
        this(item, 1);
    }

    public class_1799(@Nullable class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7933(int amount) {
        count += amount;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public int method_7914() {
        return method_7909().method_7882();
    }

    /** Takes up to the amount off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, count);
        class_1799 split = method_7972();
        split.count = taken;
        count -= taken;
        return split;
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.tag = tag == null ? null : tag.method_10553();
        return copy;
    }

    public @Nullable class_2487 method_7969() {
        return tag;
    }

    public boolean method_7985() {
        // Unlike Minecraft, an empty stack can still report a tag here.
        return tag != null && !tag.method_33133();
    }

    public class_2487 method_7948() {
        if (tag == null) tag = new class_2487();
        return tag;
    }

    public void method_7980(@Nullable class_2487 tag) {
        this.tag = tag;
    }

    public class_2487 method_7953(class_2487 out) {
        class_2960 id = class_7923.field_41178.method_10221(method_7909());
        out.method_10582("id", id == null ? "minecraft:air" : id.toString());
        out.method_10567("Count", (byte) method_7947());
        if (tag != null) out.method_10566("tag", tag.method_10553());
        return out;
    }

    public static class_1799 method_7915(class_2487 saved) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(saved.method_10558("id")));
        if (item == null) return field_8037;
        class_1799 stack = new class_1799(item, saved.method_10571("Count"));
        if (saved.method_10573("tag", class_2520.TAG_COMPOUND)) stack.tag = saved.method_10562("tag").method_10553();
        return stack;
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && Objects.equals(a.tag, b.tag);
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
