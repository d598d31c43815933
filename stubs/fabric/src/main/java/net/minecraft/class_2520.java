// Stand-in for Minecraft: an NBT tag (Tag), written to and read from binary NBT.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {

    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;

    byte method_10711();

    class_2520 method_10707();

    void method_10713(DataOutput out) throws IOException;

    /** Reads the payload of a tag of the given type. */
    static class_2520 read(byte type, DataInput in) throws IOException {
        switch (type) {
            case TAG_BYTE: return class_2481.method_23233(in.readByte());
            case TAG_INT: return class_2497.method_23247(in.readInt());
            case TAG_LONG: return class_2503.method_23251(in.readLong());
            case TAG_FLOAT: return class_2494.method_23244(in.readFloat());
            case TAG_DOUBLE: return class_2489.method_23241(in.readDouble());
            case TAG_STRING: return class_2519.method_23256(in.readUTF());
            case TAG_INT_ARRAY: {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                return new class_2495(values);
            }
            case TAG_LONG_ARRAY: {
                long[] values = new long[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readLong();
                return new class_2501(values);
            }
            case TAG_LIST: {
                byte elementType = in.readByte();
                int size = in.readInt();
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) list.add(read(elementType, in));
                return list;
            }
            case TAG_COMPOUND: {
                class_2487 tag = new class_2487();
                byte t;
                // No size or depth is counted while reading, where the game limits both.
                while ((t = in.readByte()) != TAG_END) {
                    String name = in.readUTF();
                    tag.method_10566(name, read(t, in));
                }
                return tag;
            }
            // Short and byte-array tags (types 2 and 7) also land here, though the game reads
            // both.
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
