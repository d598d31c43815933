// Stand-in for Minecraft: an item's free-form NBT data component, kept as an unchanging copy.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class CustomData {

    public static final CustomData EMPTY = new CustomData(new CompoundTag());

    /** Saves the tag as it is; reads it back from the plain tree a saved stack is parsed into. */
    public static final Codec<CustomData> CODEC = Codec.of(CustomData::copyTag,
            tree -> new CustomData((CompoundTag) toTag(tree)));

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    /** Edits a copy of the stack's data and puts it back; data left empty removes the component. */
    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
        CompoundTag copy = stack.getOrDefault(type, EMPTY).copyTag();
        updater.accept(copy);
        set(type, stack, copy);
    }

    public static void set(DataComponentType<CustomData> type, ItemStack stack, CompoundTag tag) {
        if (tag.isEmpty()) {
            stack.remove(type);
        } else {
            stack.set(type, of(tag));
        }
    }

    /** Maps, lists, boxed numbers and strings back to tags of the same kind; tags pass through. */
    private static Tag toTag(Object tree) {
        if (tree instanceof Tag tag) {
            return tag;
        } else if (tree instanceof Map<?, ?> map) {
            CompoundTag tag = new CompoundTag();
            map.forEach((key, value) -> tag.put(key.toString(), toTag(value)));
            return tag;
        } else if (tree instanceof List<?> list) {
            ListTag tag = new ListTag();
            list.forEach(value -> tag.add(toTag(value)));
            return tag;
        } else if (tree instanceof Byte value) {
            return ByteTag.valueOf(value);
        } else if (tree instanceof Boolean value) {
            return ByteTag.valueOf((byte) (value ? 1 : 0));
        } else if (tree instanceof Integer || tree instanceof Short) {
            return IntTag.valueOf(((Number) tree).intValue());
        } else if (tree instanceof Long value) {
            return LongTag.valueOf(value);
        } else if (tree instanceof Float value) {
            return FloatTag.valueOf(value);
        } else if (tree instanceof Number value) {
            return DoubleTag.valueOf(value.doubleValue());
        }
        return StringTag.valueOf(String.valueOf(tree));
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    public boolean contains(String key) {
        return tag.contains(key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomData other && tag.equals(other.tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
