// Stand-in for Minecraft: an NBT compound (CompoundTag). Getters of a missing or mistyped key answer the
// type's empty value, as the game does.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class class_2487 implements class_2520 {

    /**
     * Insertion order is kept here, so key iteration and write order follow puts, where the game
     * keeps its entries in a plain hash map with no set order.
     */
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    public Set<String> method_10541() {
        return tags.keySet();
    }

    public int method_10546() {
        return tags.size();
    }

    public boolean method_33133() {
        return tags.isEmpty();
    }

    public boolean method_10545(String key) {
        return tags.containsKey(key);
    }

    /** Whether the key holds a tag of the type; type 99 is any number. */
    public boolean method_10573(String key, int type) {
        class_2520 tag = tags.get(key);
        if (tag == null) return false;
        return tag.method_10711() == type || type == 99 && tag instanceof class_2514;
    }

    public @Nullable class_2520 method_10580(String key) {
        return tags.get(key);
    }

    public @Nullable class_2520 method_10566(String key, class_2520 tag) {
        // A null tag is stored as given, where the game throws an IllegalArgumentException for a
        // null value.
        return tags.put(key, tag);
    }

    public void method_10551(String key) {
        tags.remove(key);
    }

    private Number number(String key) {
        return tags.get(key) instanceof class_2514 n ? n.method_10702() : 0;
    }

    public void method_10567(String key, byte value) {
        tags.put(key, class_2481.method_23233(value));
    }

    public byte method_10571(String key) {
        return number(key).byteValue();
    }

    public void method_10556(String key, boolean value) {
        method_10567(key, (byte) (value ? 1 : 0));
    }

    public boolean method_10577(String key) {
        return method_10571(key) != 0;
    }

    public void method_10569(String key, int value) {
        tags.put(key, class_2497.method_23247(value));
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public void method_10544(String key, long value) {
        tags.put(key, class_2503.method_23251(value));
    }

    public long method_10537(String key) {
        return number(key).longValue();
    }

    public void method_10548(String key, float value) {
        tags.put(key, class_2494.method_23244(value));
    }

    public float method_10583(String key) {
        return number(key).floatValue();
    }

    public void method_10549(String key, double value) {
        tags.put(key, class_2489.method_23241(value));
    }

    public double method_10574(String key) {
        return number(key).doubleValue();
    }

    public void method_10582(String key, String value) {
        tags.put(key, class_2519.method_23256(value));
    }

    public String method_10558(String key) {
        return tags.get(key) instanceof class_2519 s ? s.method_10714() : "";
    }

    public void method_10539(String key, int[] value) {
        tags.put(key, new class_2495(value));
    }

    public int[] method_10561(String key) {
        return tags.get(key) instanceof class_2495 a ? a.method_10588() : new int[0];
    }

    public void method_10564(String key, long[] value) {
        tags.put(key, new class_2501(value));
    }

    public void method_10538(String key, List<Long> value) {
        tags.put(key, new class_2501(value));
    }

    public long[] method_10565(String key) {
        return tags.get(key) instanceof class_2501 a ? a.method_10615() : new long[0];
    }

    /** A UUID is kept as four ints. */
    public void method_25927(String key, UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        method_10539(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean method_25928(String key) {
        return tags.get(key) instanceof class_2495 a && a.method_10588().length == 4;
    }

    public UUID method_25926(String key) {
        int[] v = method_10561(key);
        if (v.length != 4) throw new IllegalArgumentException("Expected a UUID under " + key);
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    public class_2487 method_10562(String key) {
        return tags.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The list under the key if its elements have the type (an empty list counts), else an empty list. */
    public class_2499 method_10554(String key, int type) {
        if (tags.get(key) instanceof class_2499 list && (list.isEmpty() || list.method_10601() == type)) return list;
        return new class_2499();
    }

    public class_2487 method_10543(class_2487 other) {
        for (Map.Entry<String, class_2520> e : other.tags.entrySet()) {
            if (e.getValue() instanceof class_2487 c && tags.get(e.getKey()) instanceof class_2487 mine) mine.method_10543(c);
            else tags.put(e.getKey(), e.getValue().method_10707());
        }
        return this;
    }

    @Override
    public byte method_10711() {
        return TAG_COMPOUND;
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        tags.forEach((k, v) -> copy.tags.put(k, v.method_10707()));
        return copy;
    }

    @Override
    public class_2520 method_10707() {
        return method_10553();
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : tags.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            out.writeUTF(e.getKey());
            e.getValue().method_10713(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // This prints the map's own text form, not the game's SNBT with quoted keys and typed
        // numbers.
        return tags.toString();
    }
}
