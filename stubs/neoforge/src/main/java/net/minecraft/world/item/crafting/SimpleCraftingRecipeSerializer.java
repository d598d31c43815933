// Stand-in for Minecraft: the serializer of a custom crafting recipe that only has a category.
package net.minecraft.world.item.crafting;

import java.util.Locale;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {

    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) {
        this.constructor = constructor;
    }

    /** Reads and writes the one field, "category" (misc when absent). */
    @Override
    public MapCodec<T> codec() {
        return new MapCodec<>() {
            @Override
            public T decode(Map<String, ?> input) {
                Object category = input.get("category");
                // An unknown category name throws IllegalArgumentException here, while Minecraft's
                // codec, through orElse, falls back to misc.
                return constructor.create(category == null ? CraftingBookCategory.MISC
                        : CraftingBookCategory.valueOf(category.toString().toUpperCase(Locale.ROOT)));
            }

            @Override
            public void encode(T value, Map<String, Object> output) {
                output.put("category", value.category().name().toLowerCase(Locale.ROOT));
            }
        };
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() {
        return StreamCodec.of((buffer, recipe) -> buffer.writeByte(recipe.category().ordinal()),
                buffer -> constructor.create(CraftingBookCategory.values()[buffer.readByte()]));
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(CraftingBookCategory category);
    }
}
