package org.alrolio.clockwork.content.contraptions.propeller.blades.item;

import com.simibubi.create.content.kinetics.saw.CuttingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * Saw processing recipe for blades, built on Create's {@link CuttingRecipe}. Cutting halves a
 * blade's length (rounding down, minimum 1).
 */
public class BladeCuttingRecipe extends CuttingRecipe {

    public BladeCuttingRecipe(ProcessingRecipeParams params) {
        super(params);
    }

    @Override
    public RecipeType<?> getType() {
        return BladeRecipes.CUTTING_TYPE;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return BladeRecipes.CUTTING_SERIALIZER;
    }

    @Override
    public IRecipeTypeInfo getTypeInfo() {
        return BladeRecipes.CUTTING_INFO;
    }

    /**
     * The halved blade this recipe produces from a single input blade.
     */
    public static ItemStack cut(ItemStack input) {
        // One blade out per cut, whatever the input count. Length 7 gives 3; length 1 gives 0,
        // which is raised to 1. setLength also clamps to the max.
        ItemStack out = input.copyWithCount(1);
        BladeItems.setLength(out, Math.max(1, BladeItems.getLength(out) / 2));
        return out;
    }
}
