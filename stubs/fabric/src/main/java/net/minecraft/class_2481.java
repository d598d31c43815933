// Stand-in for Minecraft: an NBT tag holding one byte.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Each call builds a new tag, where the game hands out one cached tag per byte value; equality
 * still holds, sameness does not.
 */
public class class_2481 extends class_2514 {

    private final byte value;

    private class_2481(byte value) {
        this.value = value;
    }

    public static class_2481 method_23233(byte value) {
        return new class_2481(value);
    }

    @Override
    public Number method_10702() {
        return value;
    }

    @Override
    public byte method_10711() {
        return TAG_BYTE;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeByte(value);
    }
}
