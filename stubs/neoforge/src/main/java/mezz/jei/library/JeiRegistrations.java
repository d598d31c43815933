// Stand-in for JEI: the registrations and helpers JEI hands to plugins, keeping everything they register.
// No runtime, screens or ingredient lists are built.
package mezz.jei.library;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class JeiRegistrations implements IModIngredientRegistration, IRecipeCategoryRegistration,
        IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {

    public record IngredientEntry<V>(IIngredientType<V> type, List<V> ingredients, IIngredientHelper<V> helper,
            IIngredientRenderer<V> renderer, Codec<V> codec) {
    }

    /** A drawable of a fixed size; {@code stack} is the item it shows, or null for a plain frame. */
    public static final class Drawable implements IDrawable {
        private final ItemStack stack;
        private final int size;

        Drawable(ItemStack stack, int size) {
            this.stack = stack;
            this.size = size;
        }

        public ItemStack getStack() {
            return stack;
        }

        @Override
        public int getWidth() {
            return size;
        }

        @Override
        public int getHeight() {
            return size;
        }
    }

    private final Map<String, IngredientEntry<?>> ingredientTypes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final Map<ItemLike, List<Component>> ingredientInfo = new LinkedHashMap<>();
    private final Drawable slot = new Drawable(null, 18);

    /** Runs the plugins phase by phase, as JEI does: every plugin's ingredients before any category. */
    public static JeiRegistrations load(IModPlugin... plugins) {
        JeiRegistrations registrations = new JeiRegistrations();
        // Only these four phases run here; JEI also runs others, such as registerGuiHandlers, and
        // afterwards calls each plugin's onRuntimeAvailable.
        for (IModPlugin plugin : plugins)
            plugin.registerIngredients(registrations);
        for (IModPlugin plugin : plugins)
            plugin.registerCategories(registrations);
        for (IModPlugin plugin : plugins)
            plugin.registerRecipes(registrations);
        for (IModPlugin plugin : plugins)
            plugin.registerRecipeCatalysts(registrations);
        return registrations;
    }

    @Override
    public <V> void register(IIngredientType<V> type, Collection<V> allIngredients, IIngredientHelper<V> helper,
            IIngredientRenderer<V> renderer, Codec<V> codec) {
        if (ingredientTypes.containsKey(type.getUid()))
            throw new IllegalArgumentException("Ingredient type already registered: " + type.getUid());
        ingredientTypes.put(type.getUid(), new IngredientEntry<>(type, List.copyOf(allIngredients), helper, renderer, codec));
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

    @Override
    public <T> void addRecipes(RecipeType<T> type, List<T> added) {
        recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added);
    }

    @Override
    public void addIngredientInfo(ItemLike item, Component... lines) {
        ingredientInfo.computeIfAbsent(item, i -> new ArrayList<>()).addAll(Arrays.asList(lines));
    }

    @Override
    public void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... types) {
        for (RecipeType<?> type : types)
            catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(catalyst);
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new Drawable(stack, 16);
    }

    @Override
    public IDrawable getSlotDrawable() {
        return slot;
    }

    public Map<String, IngredientEntry<?>> getIngredientTypes() {
        return ingredientTypes;
    }

    public Map<RecipeType<?>, IRecipeCategory<?>> getCategories() {
        return categories;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> type) {
        return (List<T>) recipes.getOrDefault(type, List.of());
    }

    public List<ItemStack> getCatalysts(RecipeType<?> type) {
        return catalysts.getOrDefault(type, List.of());
    }

    public Map<ItemLike, List<Component>> getIngredientInfo() {
        return ingredientInfo;
    }
}
