// Stand-in for Minecraft: a count of one item, with its data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;

import org.jetbrains.annotations.Nullable;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** Saves the item id and count (and reads them back) as a plain tree. */
    public static final Codec<ItemStack> CODEC = Codec.of(stack -> {
        // Unlike Minecraft's codec, damage and components are neither written nor read.
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        out.put("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        out.put("count", stack.getCount());
        return out;
    }, input -> {
        if (!(input instanceof Map<?, ?> map) || !(map.get("id") instanceof String id)) {
            throw new IllegalArgumentException("Not an item stack: " + input);
        }
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) {
            throw new IllegalArgumentException("Unknown item: " + id);
        }
        return new ItemStack(item, map.get("count") instanceof Number count ? count.intValue() : 1);
    });

    /** Sends the stack as its saved tag. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buffer, stack) -> ByteBufCodecs.COMPOUND_TAG.encode(buffer, stack.saveOptional(null)),
            buffer -> parseOptional(null, ByteBufCodecs.COMPOUND_TAG.decode(buffer)));

    @Nullable
    private final Item item;
    private int count;
    /**
     * Damage is a plain field here, not a component as in Minecraft, so component comparisons and
     * the component map never see it.
     */
    private int damage;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        if (this.item != null) {
            components.putAll(this.item.properties().components());
        }
    }

    /** Ticks this stack burns as furnace fuel, the same for every recipe type; 0 when it is no fuel. */
    public int getBurnTime(@Nullable net.minecraft.world.item.crafting.RecipeType<?> recipeType) {
        return isEmpty() ? 0 : Items.burnTime(item);
    }

    /** What is left when one of this stack is used up, as a bucket after lava; empty for most items. */
    public ItemStack getCraftingRemainingItem() {
        Item remainder = isEmpty() ? null : item.properties().craftingRemainder;
        return remainder == null ? EMPTY : new ItemStack(remainder);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || count <= 0;
    }

    public Item getItem() {
        // Gives null for an empty stack, where Minecraft gives the air item.
        return isEmpty() ? null : item;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return isEmpty() ? 64 : item.getMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.clear();
        copy.components.putAll(components);
        copy.damage = damage;
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, count);
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        T updated = updater.apply(getOrDefault(type, fallback));
        set(type, updated);
        return updated;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    public boolean isDamageableItem() {
        return !isEmpty() && item.getMaxDamage() > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        // Only the lower bound is kept; Minecraft also caps damage at the item's max damage.
        this.damage = Math.max(0, damage);
    }

    public int getMaxDamage() {
        return isEmpty() ? 0 : item.getMaxDamage();
    }

    /** Adds damage; the stack breaks (count drops by one) once damage reaches the item's durability. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Unlike Minecraft, Unbreaking never lowers the damage and breaking plays no sound.
        if (!isDamageableItem() || entity.hasInfiniteMaterials()) {
            return;
        }
        setDamageValue(damage + amount);
        if (damage >= getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return !isEmpty() && item.isCorrectToolForDrops(this, state);
    }

    public Component getHoverName() {
        // Unlike Minecraft, a custom name component is ignored; only the item's translated name
        // shows.
        return isEmpty() ? Component.translatable("block.minecraft.air") : item.getName(this);
    }

    public Rarity getRarity() {
        // Enchantments do not raise the rarity here, as they do in Minecraft.
        return isEmpty() ? Rarity.COMMON : item.getRarity();
    }

    /** The item id, count, damage and every component that has a save codec. */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        CompoundTag tag = new CompoundTag();
        // Unlike Minecraft, damage gets its own top-level key, and components the item starts with
        // are written too, not only the changes from them.
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        if (damage > 0) {
            tag.putInt("damage", damage);
        }
        CompoundTag saved = new CompoundTag();
        components.forEach((type, value) -> saveComponent(saved, type, value));
        if (!saved.isEmpty()) {
            tag.put("components", saved);
        }
        return tag;
    }

    public CompoundTag saveOptional(HolderLookup.Provider registries) {
        return isEmpty() ? new CompoundTag() : (CompoundTag) save(registries);
    }

    /** The stack saved in the tag, or EMPTY when the tag holds none or an unknown item. */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Item item = tag.contains("id") ? BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(tag.getString("id"))) : null;
        if (item == null) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
        stack.damage = tag.getInt("damage");
        CompoundTag saved = tag.getCompound("components");
        for (String key : saved.getAllKeys()) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key));
            if (type != null && type.codec() != null) {
                stack.components.put(type, type.codec().decode(fromTag(saved.get(key))));
            }
        }
        return stack;
    }

    @SuppressWarnings("unchecked")
    private static <T> void saveComponent(CompoundTag out, DataComponentType<T> type, Object value) {
        ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
        if (id != null && type.codec() != null) {
            out.put(id.toString(), toTag(type.codec().encode((T) value)));
        }
    }

    /** Turns a codec's plain tree into a tag; tags pass through. */
    private static Tag toTag(Object tree) {
        if (tree instanceof Tag tag) {
            return tag;
        } else if (tree instanceof Map<?, ?> map) {
            CompoundTag tag = new CompoundTag();
            map.forEach((key, value) -> tag.put(key.toString(), toTag(value)));
            return tag;
        } else if (tree instanceof java.util.List<?> list) {
            ListTag tag = new ListTag();
            list.forEach(value -> tag.add(toTag(value)));
            return tag;
        } else if (tree instanceof Boolean bool) {
            return ByteTag.valueOf((byte) (bool ? 1 : 0));
        } else if (tree instanceof Integer || tree instanceof Short || tree instanceof Byte) {
            return IntTag.valueOf(((Number) tree).intValue());
        } else if (tree instanceof Long value) {
            return LongTag.valueOf(value);
        } else if (tree instanceof Number number) {
            return DoubleTag.valueOf(number.doubleValue());
        }
        return StringTag.valueOf(String.valueOf(tree));
    }

    private static Object fromTag(Tag tag) {
        if (tag instanceof CompoundTag compound) {
            Map<String, Object> map = new java.util.LinkedHashMap<>();
            compound.getAllKeys().forEach(key -> map.put(key, fromTag(compound.get(key))));
            return map;
        } else if (tag instanceof ListTag list) {
            return list.stream().map(ItemStack::fromTag).toList();
        } else if (tag instanceof NumericTag number) {
            return number.getAsNumber();
        } else if (tag instanceof IntArrayTag || tag instanceof LongArrayTag) {
            // Arrays have no plain-tree form; they pass through as tags, as toTag takes them.
            return tag;
        }
        return tag.getAsString();
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Damage is outside the map, so stacks differing only in damage count as the same here,
        // unlike Minecraft.
        return isSameItem(a, b) && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() {
        return getCount() + " " + (isEmpty() ? "air" : item.getDescriptionId());
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        // Minecraft keeps Object's identity hash; this one hashes item and count.
        return Objects.hashCode(item) * 31 + count;
    }
}
