// Stand-in for Minecraft: an NBT tag holding an int array (IntArrayTag).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * With no toString override this prints the object's identity, not the game's bracketed list of
 * ints.
 */
public class class_2495 implements class_2520 {

    private final int[] values;

    public class_2495(int[] values) {
        this.values = values;
    }

    public int[] method_10588() {
        return values;
    }

    @Override
    public byte method_10711() {
        return TAG_INT_ARRAY;
    }

    @Override
    public class_2520 method_10707() {
        return new class_2495(values.clone());
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (int v : values) out.writeInt(v);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2495 t && Arrays.equals(t.values, values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }
}
