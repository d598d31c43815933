// Stand-in for Minecraft: the variable-length int of the network protocol, seven bits a byte.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarInt {

    private VarInt() {
    }

    public static ByteBuf write(ByteBuf buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return buffer.writeByte(value);
    }

    public static int read(ByteBuf buffer) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = buffer.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        // Minecraft throws a plain RuntimeException here, not IllegalArgumentException.
        throw new IllegalArgumentException("VarInt too big");
    }
}
