// Stand-in for Create: what a processing recipe is made of, as read from its data.
package com.simibubi.create.content.processing.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Data form: {@code {"ingredients": [{"item": id}, ...], "results": [{"item": id, "count": n,
 * "chance": c}, ...], "processing_time": ticks}}; count defaults to 1, chance to 1 and the time to 0.
 * An ingredient may list several items in {@code "items"}.
 */
public class ProcessingRecipeParams {

    public static final MapCodec<ProcessingRecipeParams> CODEC = new MapCodec<>() {
        @Override
        public ProcessingRecipeParams decode(Map<String, ?> input) {
            List<Ingredient> ingredients = new ArrayList<>();
            for (Object entry : list(input.get("ingredients"))) {
                ingredients.add(readIngredient(map(entry)));
            }
            List<ProcessingOutput> results = new ArrayList<>();
            for (Object entry : list(input.get("results"))) {
                Map<String, ?> result = map(entry);
                int count = result.containsKey("count") ? ((Number) result.get("count")).intValue() : 1;
                float chance = result.containsKey("chance") ? ((Number) result.get("chance")).floatValue() : 1;
                results.add(new ProcessingOutput(new ItemStack(item((String) result.get("item")), count), chance));
            }
            Object time = input.get("processing_time");
            return new ProcessingRecipeParams(ingredients, results, time == null ? 0 : ((Number) time).intValue());
        }

        @Override
        public void encode(ProcessingRecipeParams params, Map<String, Object> output) {
            List<Object> ingredients = new ArrayList<>();
            for (Ingredient ingredient : params.ingredients) {
                List<Object> items = new ArrayList<>();
                for (ItemStack stack : ingredient.getItems()) {
                    items.add(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                }
                ingredients.add(Map.of("items", items));
            }
            List<Object> results = new ArrayList<>();
            for (ProcessingOutput result : params.results) {
                results.add(Map.of("item", BuiltInRegistries.ITEM.getKey(result.getStack().getItem()).toString(),
                    "count", result.getStack().getCount(), "chance", result.getChance()));
            }
            output.put("ingredients", ingredients);
            output.put("results", results);
            output.put("processing_time", params.processingDuration);
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, ProcessingRecipeParams> STREAM_CODEC = StreamCodec.of(
        (buffer, params) -> {
            buffer.writeVarInt(params.ingredients.size());
            for (Ingredient ingredient : params.ingredients) {
                ItemStack[] items = ingredient.getItems();
                buffer.writeVarInt(items.length);
                for (ItemStack stack : items) {
                    buffer.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
                }
            }
            buffer.writeVarInt(params.results.size());
            for (ProcessingOutput result : params.results) {
                buffer.writeResourceLocation(BuiltInRegistries.ITEM.getKey(result.getStack().getItem()));
                buffer.writeVarInt(result.getStack().getCount());
                buffer.writeFloat(result.getChance());
            }
            buffer.writeVarInt(params.processingDuration);
        },
        buffer -> {
            List<Ingredient> ingredients = new ArrayList<>();
            for (int i = buffer.readVarInt(); i > 0; i--) {
                Item[] items = new Item[buffer.readVarInt()];
                for (int j = 0; j < items.length; j++) {
                    items[j] = BuiltInRegistries.ITEM.get(buffer.readResourceLocation());
                }
                ingredients.add(Ingredient.of(items));
            }
            List<ProcessingOutput> results = new ArrayList<>();
            for (int i = buffer.readVarInt(); i > 0; i--) {
                Item item = BuiltInRegistries.ITEM.get(buffer.readResourceLocation());
                int count = buffer.readVarInt();
                results.add(new ProcessingOutput(new ItemStack(item, count), buffer.readFloat()));
            }
            return new ProcessingRecipeParams(ingredients, results, buffer.readVarInt());
        });

    /**
     * Create's processing parameters also carry fluid ingredients, fluid results and a required
     * heat; this stub holds only item ingredients, item results and the duration, and its codecs
     * read and write nothing else.
     */
    protected NonNullList<Ingredient> ingredients;
    protected NonNullList<ProcessingOutput> results;
    protected int processingDuration;

    public ProcessingRecipeParams(List<Ingredient> ingredients, List<ProcessingOutput> results, int processingDuration) {
        this.ingredients = NonNullList.copyOf(ingredients);
        this.results = NonNullList.copyOf(results);
        this.processingDuration = processingDuration;
    }

    private static Ingredient readIngredient(Map<String, ?> entry) {
        // Create reads ingredients with the vanilla Ingredient codec, so tag entries work there;
        // this stub accepts only "items" or "item" ids, and an entry given by tag is not
        // understood.
        if (entry.containsKey("items")) {
            List<Item> items = new ArrayList<>();
            for (Object id : list(entry.get("items"))) {
                items.add(item((String) id));
            }
            return Ingredient.of(items.toArray(Item[]::new));
        }
        return Ingredient.of(item((String) entry.get("item")));
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        return item;
    }

    private static List<?> list(Object value) {
        if (value == null) {
            return List.of();
        }
        if (!(value instanceof List<?> list)) {
            throw new IllegalArgumentException("Not a list: " + value);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> map(Object value) {
        if (!(value instanceof Map<?, ?> map)) {
            throw new IllegalArgumentException("Not an object: " + value);
        }
        return (Map<String, ?>) map;
    }
}
