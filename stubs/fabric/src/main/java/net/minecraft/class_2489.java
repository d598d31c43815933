// Stand-in for Minecraft: an NBT tag holding one double.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2489 extends class_2514 {

    private final double value;

    private class_2489(double value) {
        this.value = value;
    }

    public static class_2489 method_23241(double value) {
        // Always a new tag; the game returns one shared tag for zero.
        return new class_2489(value);
    }

    @Override
    public Number method_10702() {
        return value;
    }

    @Override
    public byte method_10711() {
        return TAG_DOUBLE;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeDouble(value);
    }
}
