// Stand-in for JEI: the id and class of the recipes a category shows.
package mezz.jei.api.recipe;

import net.minecraft.class_2960;

public record RecipeType<T>(class_2960 uid, Class<? extends T> recipeClass) {

    public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(new class_2960(namespace, path), recipeClass);
    }
}
