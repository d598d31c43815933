// Stand-in for JEI: where a plugin names the items that craft a category's recipes.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.world.item.ItemStack;

public interface IRecipeCatalystRegistration {

    void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... types);
}
