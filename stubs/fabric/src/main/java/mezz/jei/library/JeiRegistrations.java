// Stand-in for JEI: the registrations and helpers JEI hands to plugins, keeping everything they register.
// No runtime, screens or ingredient lists are built.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.class_2960;

public final class JeiRegistrations implements IRecipeCategoryRegistration, IRecipeRegistration, IJeiHelpers,
        IGuiHelper {

    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final IDrawable arrowFilled =
        new TextureDrawable(new class_2960("jei", "textures/gui/recipe_arrow_filled.png"), 0, 0, 24, 17);

    /** Runs the plugins phase by phase, as JEI does: every plugin's categories before any recipe. */
    public static JeiRegistrations load(IModPlugin... plugins) {
        JeiRegistrations registrations = new JeiRegistrations();
        // Only these two phases run, and an exception from any plugin ends the whole load here,
        // unlike JEI, which also runs its other registration phases and logs a failing plugin,
        // then goes on without it.
        for (IModPlugin plugin : plugins)
            plugin.registerCategories(registrations);
        for (IModPlugin plugin : plugins)
            plugin.registerRecipes(registrations);
        return registrations;
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) {
            if (categories.containsKey(category.getRecipeType()))
                throw new IllegalArgumentException("Recipe category already registered: " + category.getRecipeType().uid());
            categories.put(category.getRecipeType(), category);
        }
    }

    /** Recipes of a type no category shows are refused, as JEI refuses them. */
    @Override
    public <T> void addRecipes(RecipeType<T> type, List<T> added) {
        if (!categories.containsKey(type))
            throw new IllegalArgumentException("No recipe category for: " + type.uid());
        recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added);
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawable getRecipeArrowFilled() {
        return arrowFilled;
    }

    public Map<RecipeType<?>, IRecipeCategory<?>> getCategories() {
        return categories;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> type) {
        return (List<T>) recipes.getOrDefault(type, List.of());
    }
}
