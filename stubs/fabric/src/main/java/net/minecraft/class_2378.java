// Stand-in for Minecraft: a registry of ids to entries (Registry), kept in two maps.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class class_2378<T> implements Iterable<T> {

    private final class_2960 name;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> byValue = new java.util.IdentityHashMap<>();

    public class_2378(class_2960 name) {
        this.name = name;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        // This stub accepts a second id for an object already registered and remaps it, while
        // Minecraft's registry throws on duplicate values and on additions once frozen.
        if (registry.byId.containsKey(id)) throw new IllegalStateException(id + " is already registered in " + registry.name);
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public @Nullable T method_10223(class_2960 id) {
        return byId.get(id);
    }

    public @Nullable class_2960 method_10221(T value) {
        return byValue.get(value);
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    public Set<class_2960> method_10235() {
        return byId.keySet();
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
