// Stand-in for JEI: what a slot's ingredients are to its recipe.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT,
    OUTPUT
}
