// Stand-in for Minecraft: a block state (BlockState): a block and a value for each of its properties. States
// are interned by their block's state definition, so equal states are the same object.
package net.minecraft;

import java.util.Collection;
import java.util.Map;

public class class_2680 {

    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;
    final class_2689<class_2248, class_2680> definition;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values, class_2689<class_2248, class_2680> definition) {
        this.block = block;
        this.values = values;
        this.definition = definition;
    }

    public class_2248 method_26204() {
        return block;
    }

    public Map<class_2769<?>, Comparable<?>> method_11656() {
        return values;
    }

    public Collection<class_2769<?>> method_28501() {
        return values.keySet();
    }

    public boolean method_28498(class_2769<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " on " + this);
        if (!property.method_11898().contains(value)) throw new IllegalArgumentException(value + " is not a value of " + property);
        return definition.with(values, property, value);
    }

    /** The next value of the property, wrapping round. */
    public <T extends Comparable<T>> class_2680 method_28493(class_2769<T> property) {
        java.util.List<T> all = java.util.List.copyOf(property.method_11898());
        return method_11657(property, all.get((all.indexOf(method_11654(property)) + 1) % all.size()));
    }

    public boolean method_26215() {
        return block instanceof class_2189;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public class_2464 method_26217() {
        return block.method_9604(this);
    }

    public boolean method_31709() {
        return block instanceof class_2343;
    }

    public class_3610 method_26227() {
        return block.method_9545(this);
    }

    public class_265 method_26218(class_1922 level, class_2338 pos) {
        return block.method_9530(this, level, pos, class_3726.method_16194());
    }

    public class_265 method_26220(class_1922 level, class_2338 pos) {
        return block.method_9549(this, level, pos, class_3726.method_16194());
    }

    /** Whether the state fills its whole block as a solid, opaque cube. */
    public boolean method_26216(class_1922 level, class_2338 pos) {
        // Minecraft tests the occlusion shape, from a cache built once per state; this stub tests
        // the outline shape on each call, using the single-box check of class_265.
        return !method_26215() && block.properties.canOcclude && method_26218(level, pos).isFullCube();
    }

    public long method_26190(class_2338 pos) {
        long seed = (long) (pos.method_10263() * 3129871) ^ (long) pos.method_10260() * 116129781L ^ (long) pos.method_10264();
        return seed * seed * 42317861L + seed * 11L >> 16;
    }

    public int method_26195(class_1922 level, class_2338 pos, class_2350 direction) {
        return block.method_9524(this, level, pos, direction);
    }

    public boolean method_26219() {
        return block.method_9506(this);
    }

    public class_2680 method_26186(class_2470 rotation) {
        return block.method_9598(this, rotation);
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
