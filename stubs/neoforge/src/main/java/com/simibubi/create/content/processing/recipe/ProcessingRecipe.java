// Stand-in for Create: a recipe of Create's machines, built from processing parameters.
package com.simibubi.create.content.processing.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public abstract class ProcessingRecipe<I extends RecipeInput, P extends ProcessingRecipeParams> implements Recipe<I> {

    protected final P params;
    protected NonNullList<Ingredient> ingredients;
    protected NonNullList<ProcessingOutput> results;
    protected int processingDuration;

    public ProcessingRecipe(P params) {
        this.params = params;
        this.ingredients = params.ingredients;
        this.results = params.results;
        this.processingDuration = params.processingDuration;
    }

    public abstract IRecipeTypeInfo getTypeInfo();

    public P getParams() {
        return params;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return ingredients;
    }

    public int getProcessingDuration() {
        return processingDuration;
    }

    public List<ItemStack> getRollableResultsAsItemStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        for (ProcessingOutput output : results) {
            stacks.add(output.getStack());
        }
        return stacks;
    }

    /** Each result rolled against its chance; misses are left out. */
    public List<ItemStack> rollResults(RandomSource random) {
        List<ItemStack> rolled = new ArrayList<>();
        for (ProcessingOutput output : results) {
            // Here a result is kept or dropped as a whole stack on one roll. Create instead rolls
            // each item of the stack against the chance, so a stack of 3 at chance 0.5 can yield 0
            // to 3 items there.
            ItemStack stack = output.rollOutput(random);
            if (!stack.isEmpty()) {
                rolled.add(stack);
            }
        }
        return rolled;
    }

    @Override
    public ItemStack assemble(I input, HolderLookup.Provider registries) {
        return getResultItem(registries);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return results.isEmpty() ? ItemStack.EMPTY : results.get(0).getStack().copy();
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return getTypeInfo().getSerializer();
    }

    @Override
    public RecipeType<?> getType() {
        return getTypeInfo().getType();
    }

    /** Reads the parameters, then builds the recipe from them; writes the recipe's parameters back. */
    public static <P extends ProcessingRecipeParams, R extends ProcessingRecipe<?, P>> MapCodec<R> codec(
        Factory<P, R> factory, MapCodec<P> paramsCodec) {
        return new MapCodec<>() {
            @Override
            public R decode(Map<String, ?> input) {
                return factory.create(paramsCodec.decode(input));
            }

            @Override
            public void encode(R recipe, Map<String, Object> output) {
                paramsCodec.encode(recipe.getParams(), output);
            }
        };
    }

    public static <P extends ProcessingRecipeParams, R extends ProcessingRecipe<?, P>> StreamCodec<RegistryFriendlyByteBuf, R> streamCodec(
        Factory<P, R> factory, StreamCodec<RegistryFriendlyByteBuf, P> paramsCodec) {
        return StreamCodec.of((buffer, recipe) -> paramsCodec.encode(buffer, recipe.getParams()),
            buffer -> factory.create(paramsCodec.decode(buffer)));
    }

    @FunctionalInterface
    public interface Factory<P extends ProcessingRecipeParams, R extends ProcessingRecipe<?, P>> {
        R create(P params);
    }
}
