// Stand-in for Minecraft: an enum block state property (EnumProperty).
package net.minecraft;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class class_2754<T extends Enum<T>> extends class_2769<T> {

    protected class_2754(String name, Class<T> type, Collection<T> values) {
        super(name, type, List.copyOf(values));
    }

    public static <T extends Enum<T>> class_2754<T> method_11850(String name, Class<T> type) {
        return new class_2754<>(name, type, Arrays.asList(type.getEnumConstants()));
    }

    public static <T extends Enum<T>> class_2754<T> method_11849(String name, Class<T> type, T... values) {
        return new class_2754<>(name, type, Arrays.asList(values));
    }

    @Override
    public String method_11901(T value) {
        // Minecraft uses the value's serialized name, not its lowercased enum name.
        return value.name().toLowerCase(java.util.Locale.ROOT);
    }
}
