// Stand-in for Minecraft: reads NBT in its binary file format (such as structure and schematic files).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class NbtIo {

    private NbtIo() {
    }

    /** A gzip-compressed file whose root is a named compound. */
    public static CompoundTag readCompressed(InputStream stream) throws IOException {
        // Takes only the stream; Minecraft's readCompressed also takes an NbtAccounter that counts
        // bytes and depth while it reads.
        DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)));
        if (in.readByte() != Tag.TAG_COMPOUND) {
            throw new IOException("Root tag must be a compound");
        }
        in.readUTF();
        return (CompoundTag) read(in, Tag.TAG_COMPOUND);
    }

    /** Names and strings are modified UTF-8, which DataInput reads as is. */
    private static Tag read(DataInput in, byte type) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE:
                return ByteTag.valueOf(in.readByte());
            case Tag.TAG_INT:
                return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG:
                return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT:
                return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE:
                return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING:
                return StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST: {
                byte element = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(read(in, element));
                }
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                for (byte entry = in.readByte(); entry != Tag.TAG_END; entry = in.readByte()) {
                    String key = in.readUTF();
                    compound.put(key, read(in, entry));
                }
                return compound;
            }
            case Tag.TAG_INT_ARRAY: {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = in.readInt();
                }
                return new IntArrayTag(values);
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] values = new long[in.readInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = in.readLong();
                }
                return new LongArrayTag(values);
            }
            // Short and byte array tags end up here in this stub, while Minecraft's reader decodes
            // those types too.
            default:
                throw new IOException("Unsupported tag type " + type);
        }
    }
}
