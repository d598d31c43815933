// Stand-in for Create: the saw's recipe, cutting one item into its results.
package com.simibubi.create.content.kinetics.saw;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * Cutting recipe built from ProcessingRecipe's codecs, with TYPE_INFO tying together its id,
 * serializer and type; it matches when its first ingredient accepts the single input item.
 */
public class CuttingRecipe extends ProcessingRecipe<SingleRecipeInput, ProcessingRecipeParams> {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("create", "cutting");

    public static final RecipeType<CuttingRecipe> TYPE = new RecipeType<>() {
        @Override
        public String toString() {
            return ID.toString();
        }
    };

    public static final RecipeSerializer<CuttingRecipe> SERIALIZER = new RecipeSerializer<>() {
        @Override
        public MapCodec<CuttingRecipe> codec() {
            return ProcessingRecipe.codec(CuttingRecipe::new, ProcessingRecipeParams.CODEC);
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, CuttingRecipe> streamCodec() {
            return ProcessingRecipe.streamCodec(CuttingRecipe::new, ProcessingRecipeParams.STREAM_CODEC);
        }
    };

    private static final IRecipeTypeInfo TYPE_INFO = new IRecipeTypeInfo() {
        @Override
        public ResourceLocation getId() {
            return ID;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends RecipeSerializer<?>> T getSerializer() {
            return (T) SERIALIZER;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <I extends RecipeInput, R extends Recipe<I>> RecipeType<R> getType() {
            return (RecipeType<R>) (RecipeType<?>) TYPE;
        }
    };

    public CuttingRecipe(ProcessingRecipeParams params) {
        super(params);
    }

    /** The input matches the first ingredient. */
    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        return !ingredients.isEmpty() && ingredients.get(0).test(input.item());
    }

    @Override
    public IRecipeTypeInfo getTypeInfo() {
        return TYPE_INFO;
    }
}
