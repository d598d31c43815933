// Stand-in for JEI: one filled slot of a recipe.
package mezz.jei.api.gui.ingredient;

import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeSlotView {

    RecipeIngredientRole getRole();

    List<Object> getAllIngredients();
}
