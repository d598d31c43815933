// Stand-in for Minecraft: a long array tag.
package net.minecraft.nbt;

import java.util.Arrays;

/**
 * Not a list here, unlike Minecraft's, which extends CollectionTag of LongTag.
 */
public final class LongArrayTag implements Tag {

    private final long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    public long[] getAsLongArray() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_LONG_ARRAY;
    }

    @Override
    public Tag copy() {
        return new LongArrayTag(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongArrayTag other && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
