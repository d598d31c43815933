// Stand-in for Minecraft: stream codecs of plain values.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.VarInt;

public final class ByteBufCodecs {

    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);

    public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);

    /** The length in bytes, then the UTF-8 bytes. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, value) -> {
        // No length limit is checked here, unlike Minecraft's string codec, which fails on strings
        // longer than 32767 characters.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        VarInt.write(buffer, bytes.length);
        buffer.writeBytes(bytes);
    }, buffer -> {
        byte[] bytes = new byte[VarInt.read(buffer)];
        buffer.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });

    /**
     * The bytes follow this stub's own layout with VarInt counts, not Minecraft's network NBT,
     * where a compound ends with an end tag, a list carries its element type and an int count,
     * strings have a short length prefix, and the total size is capped. Short, byte-array and
     * long-array tags are not handled and throw here.
     */
    public static final StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG =
            StreamCodec.of(ByteBufCodecs::writeTag, buffer -> (CompoundTag) readTag(buffer));

    private ByteBufCodecs() {
    }

    /** Each tag is its type id and then its payload; lists and compounds give their size first. */
    private static void writeTag(ByteBuf buffer, Tag tag) {
        buffer.writeByte(tag.getId());
        switch (tag.getId()) {
            case Tag.TAG_BYTE -> buffer.writeByte(((NumericTag) tag).getAsByte());
            case Tag.TAG_INT -> buffer.writeInt(((NumericTag) tag).getAsInt());
            case Tag.TAG_LONG -> buffer.writeLong(((NumericTag) tag).getAsLong());
            case Tag.TAG_FLOAT -> buffer.writeFloat(((NumericTag) tag).getAsFloat());
            case Tag.TAG_DOUBLE -> buffer.writeDouble(((NumericTag) tag).getAsDouble());
            case Tag.TAG_STRING -> STRING_UTF8.encode(buffer, tag.getAsString());
            case Tag.TAG_INT_ARRAY -> {
                int[] values = ((IntArrayTag) tag).getAsIntArray();
                VarInt.write(buffer, values.length);
                for (int value : values) {
                    buffer.writeInt(value);
                }
            }
            case Tag.TAG_LIST -> {
                ListTag list = (ListTag) tag;
                VarInt.write(buffer, list.size());
                list.forEach(element -> writeTag(buffer, element));
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag compound = (CompoundTag) tag;
                VarInt.write(buffer, compound.size());
                for (String key : compound.getAllKeys()) {
                    STRING_UTF8.encode(buffer, key);
                    writeTag(buffer, compound.get(key));
                }
            }
            default -> throw new IllegalArgumentException("Cannot write tag type " + tag.getId());
        }
    }

    private static Tag readTag(ByteBuf buffer) {
        byte type = buffer.readByte();
        switch (type) {
            case Tag.TAG_BYTE:
                return ByteTag.valueOf(buffer.readByte());
            case Tag.TAG_INT:
                return IntTag.valueOf(buffer.readInt());
            case Tag.TAG_LONG:
                return LongTag.valueOf(buffer.readLong());
            case Tag.TAG_FLOAT:
                return FloatTag.valueOf(buffer.readFloat());
            case Tag.TAG_DOUBLE:
                return DoubleTag.valueOf(buffer.readDouble());
            case Tag.TAG_STRING:
                return StringTag.valueOf(STRING_UTF8.decode(buffer));
            case Tag.TAG_INT_ARRAY: {
                int[] values = new int[VarInt.read(buffer)];
                for (int i = 0; i < values.length; i++) {
                    values[i] = buffer.readInt();
                }
                return new IntArrayTag(values);
            }
            case Tag.TAG_LIST: {
                ListTag list = new ListTag();
                for (int i = VarInt.read(buffer); i > 0; i--) {
                    list.add(readTag(buffer));
                }
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                for (int i = VarInt.read(buffer); i > 0; i--) {
                    String key = STRING_UTF8.decode(buffer);
                    compound.put(key, readTag(buffer));
                }
                return compound;
            }
            default:
                throw new IllegalArgumentException("Unknown tag type " + type);
        }
    }
}
