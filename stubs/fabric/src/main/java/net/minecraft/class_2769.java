// Stand-in for Minecraft: a block state property (Property).
package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Unlike Minecraft, no equals or hashCode: properties compare by identity, not name and type.
 */
public abstract class class_2769<T extends Comparable<T>> {

    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected class_2769(String name, Class<T> type, List<T> values) {
        this.name = name;
        this.type = type;
        this.values = List.copyOf(values);
    }

    public String method_11899() {
        return name;
    }

    public Class<T> method_11902() {
        return type;
    }

    public Collection<T> method_11898() {
        return values;
    }

    public abstract String method_11901(T value);

    public Optional<T> method_11900(String text) {
        return values.stream().filter(v -> method_11901(v).equals(text)).findFirst();
    }

    @Override
    public String toString() {
        return name;
    }
}
