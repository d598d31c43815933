// Stand-in for Minecraft: an NBT tag holding a long array (LongArrayTag).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * With no toString override this prints the object's identity, not the game's bracketed list of
 * longs.
 */
public class class_2501 implements class_2520 {

    private final long[] values;

    public class_2501(long[] values) {
        this.values = values;
    }

    public class_2501(List<Long> values) {
        this(values.stream().mapToLong(Long::longValue).toArray());
    }

    public long[] method_10615() {
        return values;
    }

    @Override
    public byte method_10711() {
        return TAG_LONG_ARRAY;
    }

    @Override
    public class_2520 method_10707() {
        return new class_2501(values.clone());
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (long v : values) out.writeLong(v);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2501 t && Arrays.equals(t.values, values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }
}
