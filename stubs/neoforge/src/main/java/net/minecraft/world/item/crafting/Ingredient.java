// Stand-in for Minecraft: what a recipe slot accepts, as a list of item stacks.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {

    public static final Ingredient EMPTY = new Ingredient(List.of());

    /** Reads {"item": id} or a list of those; writes the list. */
    public static final Codec<Ingredient> CODEC = Codec.of(
            ingredient -> ingredient.items.stream()
                    .map(stack -> java.util.Map.of("item", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()))
                    .toList(),
            Ingredient::decode);

    /** The item count, then each stack. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buffer, ingredient) -> {
                buffer.writeVarInt(ingredient.items.size());
                ingredient.items.forEach(stack -> ItemStack.STREAM_CODEC.encode(buffer, stack));
            },
            buffer -> {
                int size = buffer.readVarInt();
                ItemStack[] stacks = new ItemStack[size];
                for (int i = 0; i < size; i++) {
                    stacks[i] = ItemStack.STREAM_CODEC.decode(buffer);
                }
                return of(stacks);
            });

    private final List<ItemStack> items;

    private static Ingredient decode(Object input) {
        if (input instanceof List<?> list) {
            return of(list.stream().flatMap(entry -> Arrays.stream(decode(entry).items.toArray(ItemStack[]::new)))
                    .toArray(ItemStack[]::new));
        }
        // Only {"item": id} maps decode here; Minecraft's codec also reads {"tag": id}, which this
        // stub rejects as not an ingredient.
        if (input instanceof java.util.Map<?, ?> map && map.get("item") instanceof String id) {
            var item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
            if (item == null) {
                throw new IllegalArgumentException("Unknown item: " + id);
            }
            return of(item);
        }
        throw new IllegalArgumentException("Not an ingredient: " + input);
    }

    private Ingredient(List<ItemStack> items) {
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        List<ItemStack> kept = Arrays.stream(stacks).filter(stack -> !stack.isEmpty()).toList();
        return kept.isEmpty() ? EMPTY : new Ingredient(kept);
    }

    public ItemStack[] getItems() {
        return items.stream().map(ItemStack::copy).toArray(ItemStack[]::new);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (isEmpty()) {
            return stack.isEmpty();
        }
        return items.stream().anyMatch(candidate -> candidate.getItem() == stack.getItem());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ingredient other && items.size() == other.items.size()
                && java.util.stream.IntStream.range(0, items.size())
                        .allMatch(i -> items.get(i).getItem() == other.items.get(i).getItem());
    }

    @Override
    public int hashCode() {
        return items.stream().mapToInt(stack -> System.identityHashCode(stack.getItem())).sum();
    }
}
