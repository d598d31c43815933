/*
 * Exposes a single shared serializer whose JSON and network codecs are the ones declared on
 * GasCraftingRecipe, together with the recipe id and type that the recipe reports from
 * getSerializer and getType.
 */
package org.alrolio.clockwork.content.logistics.gas.crafter;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public final class GasCraftingRecipeSerializer implements RecipeSerializer<GasCraftingRecipe> {

    public static final ResourceLocation ID =
        ResourceLocation.fromNamespaceAndPath("vs_clockwork", "gas_crafting");

    /**
     * Anonymous type whose only behaviour is printing the recipe id, so every recipe refers to
     * this one instance.
     */
    public static final RecipeType<GasCraftingRecipe> TYPE = new RecipeType<>() {
        @Override
        public String toString() {
            return ID.toString();
        }
    };

    public static final GasCraftingRecipeSerializer INSTANCE = new GasCraftingRecipeSerializer();

    private GasCraftingRecipeSerializer() {
    }

    @Override
    public MapCodec<GasCraftingRecipe> codec() {
        return GasCraftingRecipe.CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, GasCraftingRecipe> streamCodec() {
        return GasCraftingRecipe.STREAM_CODEC;
    }
}
