// Stand-in for Minecraft: an NBT tag holding one float.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2494 extends class_2514 {

    private final float value;

    private class_2494(float value) {
        this.value = value;
    }

    public static class_2494 method_23244(float value) {
        // Always a new tag; the game returns one shared tag for zero.
        return new class_2494(value);
    }

    @Override
    public Number method_10702() {
        return value;
    }

    @Override
    public byte method_10711() {
        return TAG_FLOAT;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeFloat(value);
    }
}
