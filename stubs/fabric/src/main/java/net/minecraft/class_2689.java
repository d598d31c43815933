// Stand-in for Minecraft: the properties and states of a block (StateDefinition), built by its Builder.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2689<O, S> {

    private final class_2248 owner;
    private final List<class_2769<?>> properties;
    private final Map<Map<class_2769<?>, Comparable<?>>, class_2680> states = new HashMap<>();

    private class_2689(class_2248 owner, List<class_2769<?>> properties) {
        this.owner = owner;
        // Properties keep the order they were added in; Minecraft sorts them by name, which fixes
        // the order of states and the first state.
        this.properties = properties;
    }

    public Collection<class_2769<?>> method_11659() {
        return properties;
    }

    public class_2769<?> method_11663(String name) {
        return properties.stream().filter(p -> p.method_11899().equals(name)).findFirst().orElse(null);
    }

    /** The state with each property at its first value. */
    @SuppressWarnings("unchecked")
    public S method_11664() {
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> p : properties) values.put(p, p.method_11898().iterator().next());
        return (S) intern(values);
    }

    /** Every combination of values. */
    @SuppressWarnings("unchecked")
    public List<S> method_11662() {
        List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (class_2769<?> p : properties) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.method_11898()) {
                    Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        List<S> result = new ArrayList<>();
        for (Map<class_2769<?>, Comparable<?>> c : combos) result.add((S) intern(c));
        return result;
    }

    class_2680 with(Map<class_2769<?>, Comparable<?>> values, class_2769<?> property, Comparable<?> value) {
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return intern(changed);
    }

    @SuppressWarnings("unchecked")
    private class_2680 intern(Map<class_2769<?>, Comparable<?>> values) {
        // States are made lazily on first request; Minecraft builds every state at once when the
        // definition is created.
        return states.computeIfAbsent(values, v -> new class_2680(owner, java.util.Collections.unmodifiableMap(v),
                (class_2689<class_2248, class_2680>) this));
    }

    /** Collects a block's properties. */
    public static class class_2690<O, S> {

        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        public class_2690<O, S> method_11667(class_2769<?>... added) {
            for (class_2769<?> p : added) {
                // Only duplicate names are rejected; Minecraft also checks name characters and
                // that each property has at least two values.
                if (properties.stream().anyMatch(q -> q.method_11899().equals(p.method_11899()))) {
                    throw new IllegalArgumentException(owner + " has the property " + p.method_11899() + " twice");
                }
                properties.add(p);
            }
            return this;
        }

        class_2689<O, S> build() {
            return new class_2689<>((class_2248) owner, List.copyOf(properties));
        }
    }
}
