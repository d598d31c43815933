/*
 * Holds the blade cutting recipe type, its serializer and its Create type info, plus the
 * serializer for the blade-merging crafting recipe, and registers them under the vs_clockwork
 * namespace. BladeCuttingRecipe and BladeCraftingRecipe return these static fields from getType,
 * getSerializer and getTypeInfo, so the fields must be the same objects that register() places in
 * the registries. The crafting recipe keeps the vanilla crafting type and needs only its
 * serializer registered. Cutting gets both a type and a serializer under blade_cutting.
 */
package org.alrolio.clockwork.content.contraptions.propeller.blades.item;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.alrolio.clockwork.ClockworkMod;

/**
 * Blade recipe type and serializers.
 *
 * <ul>
 *   <li>{@code vs_clockwork:blade_cutting} — halve a blade's length in the saw</li>
 *   <li>{@code vs_clockwork:blade_crafting} — combine two+ blades into one (lengths summed)</li>
 * </ul>
 */
public final class BladeRecipes {
    /**
     * Shared by the cutting type's toString and the Create type info; its namespace and path match
     * the names used in register().
     */
    public static final ResourceLocation CUTTING_ID =
        ResourceLocation.fromNamespaceAndPath("vs_clockwork", "blade_cutting");

    /** Combines matching-type blades into one whose length is the sum. */
    public static final SimpleCraftingRecipeSerializer<BladeCraftingRecipe> CRAFTING_SERIALIZER =
        new SimpleCraftingRecipeSerializer<>(BladeCraftingRecipe::new);

    /** The processing recipe type for blade cutting. */
    public static final RecipeType<BladeCuttingRecipe> CUTTING_TYPE = new RecipeType<>() {
        @Override
        public String toString() {
            // Gives the anonymous type a readable name equal to its registry ID.
            return CUTTING_ID.toString();
        }
    };

    /** Serializer for the blade cutting recipe. */
    public static final RecipeSerializer<BladeCuttingRecipe> CUTTING_SERIALIZER =
        new RecipeSerializer<BladeCuttingRecipe>() {
            @Override
            public MapCodec<BladeCuttingRecipe> codec() {
                // Both codecs come from Create's ProcessingRecipe helpers, which wrap the shared
                // processing parameters and build a BladeCuttingRecipe from them.
                return ProcessingRecipe.codec(BladeCuttingRecipe::new, ProcessingRecipeParams.CODEC);
            }

            @Override
            public StreamCodec<RegistryFriendlyByteBuf, BladeCuttingRecipe> streamCodec() {
                return ProcessingRecipe.streamCodec(BladeCuttingRecipe::new, ProcessingRecipeParams.STREAM_CODEC);
            }
        };

    /** Recipe type info for Create's processing machinery. */
    public static final IRecipeTypeInfo CUTTING_INFO = new IRecipeTypeInfo() {
        @Override
        public ResourceLocation getId() {
            return CUTTING_ID;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends RecipeSerializer<?>> T getSerializer() {
            // The caller chooses T, and this unchecked cast always hands back the cutting
            // serializer.
            return (T) CUTTING_SERIALIZER;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <I extends RecipeInput, R extends Recipe<I>> RecipeType<R> getType() {
            // Casting through the raw RecipeType lets the single cutting type be returned under
            // whatever generic type the caller asks for.
            return (RecipeType<R>) (RecipeType) CUTTING_TYPE;
        }
    };

    private BladeRecipes() {
    }

    /** Registers the blade cutting recipe type and both blade recipe serializers on the mod event bus. */
    public static void register() {
        // The registers attach to the mod event bus taken from Registrate, so entries are added
        // when NeoForge fires its registry events; register() therefore has to run before those
        // events.
        final IEventBus modBus = ClockworkMod.REGISTRATE.getModEventBus();

        final DeferredRegister<RecipeType<?>> types =
            DeferredRegister.create(Registries.RECIPE_TYPE, "vs_clockwork");
        // The supplier returns the existing static instance, so the registered type is the very
        // object that cutting recipes return from getType.
        types.register("blade_cutting", () -> CUTTING_TYPE);
        types.register(modBus);

        final DeferredRegister<RecipeSerializer<?>> serializers =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "vs_clockwork");
        serializers.register("blade_crafting", () -> CRAFTING_SERIALIZER);
        serializers.register("blade_cutting", () -> CUTTING_SERIALIZER);
        serializers.register(modBus);
    }
}
