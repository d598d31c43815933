/*
 * Defines a shapeless crafting recipe that merges the blades in a crafting grid into one longer
 * blade. matches accepts a grid only when every non-empty slot holds a blade, all blades share one
 * kind (wide or narrow), at least two are present, and their summed lengths fit within
 * BladeItems.maxLength(). assemble then walks the same slots to build the result. All lengths are
 * read and written through BladeItems, so the configured maximum bounds both the check and the
 * output.
 */
package org.alrolio.clockwork.content.contraptions.propeller.blades.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;

/**
 * Shapeless crafting: combine two or more blades into one whose length is the sum (which must not
 * exceed the configured max). The result keeps the blade type (wide only with wide).
 */
public class BladeCraftingRecipe extends CustomRecipe {

    public BladeCraftingRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        int count = 0;
        int length = 0;
        // Set from the first blade found, and every later blade must equal it, so a narrow blade
        // and a wide blade together fail.
        boolean wide = false;

        for (ItemStack stack : input.items()) {
            if (stack.isEmpty()) {
                continue;
            }
            if (!(stack.getItem() instanceof BladeItem blade)) {
                return false;
            }
            if (count == 0) {
                wide = blade.isWide();
            } else if (blade.isWide() != wide) {
                return false;
            }
            length += BladeItems.getLength(stack);
            count++;
        }

        // Each length is already clamped by getLength before summing. With a maximum of 8, blades
        // of length 3 and 4 give 7 and match, while 5 and 4 give 9 and are rejected.
        return count >= 2 && length <= BladeItems.maxLength();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        ItemStack first = ItemStack.EMPTY;
        int length = 0;
        int count = 0;

        for (ItemStack stack : input.items()) {
            if (stack.isEmpty()) {
                continue;
            }
            if (!(stack.getItem() instanceof BladeItem)) {
                return ItemStack.EMPTY;
            }
            if (first.isEmpty()) {
                // The result's item comes from the first non-empty blade. Because matches demands
                // a single kind, this choice fixes narrow or wide for the whole set.
                first = stack;
            }
            length += BladeItems.getLength(stack);
            count++;
        }

        if (count < 2 || first.isEmpty()) {
            return ItemStack.EMPTY;
        }

        ItemStack result = new ItemStack(first.getItem());
        // The summed length is clamped again by setLength, so a total of 1 leaves no length
        // component on the result.
        BladeItems.setLength(result, length);
        return result;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Two blades need at least two cells.
        return width * height >= 2;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // Two slots that each accept either blade kind; the actual rules for a valid grid are in
        // matches.
        return NonNullList.withSize(2,
            Ingredient.of(CWContraptionsIndex.PROPELLER_BLADE.get(), CWContraptionsIndex.WIDE_PROPELLER_BLADE.get()));
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return new ItemStack(CWContraptionsIndex.PROPELLER_BLADE.get());
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return BladeRecipes.CRAFTING_SERIALIZER;
    }
}
