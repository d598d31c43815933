// Stand-in for Minecraft: a growable network buffer with the protocol's helpers.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;

/** A heap buffer of its own, where the game wraps a connection's buffer. */
public class FriendlyByteBuf extends UnpooledHeapByteBuf {

    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        VarInt.write(this, value);
        return this;
    }

    public int readVarInt() {
        return VarInt.read(this);
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) {
        ByteBufCodecs.STRING_UTF8.encode(this, id.toString());
        return this;
    }

    public ResourceLocation readResourceLocation() {
        return ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(this));
    }
}
