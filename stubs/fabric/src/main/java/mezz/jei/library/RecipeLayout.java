// Stand-in for JEI: a recipe's layout, keeping the slots that its category adds, with their ingredients.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.class_1799;
import net.minecraft.class_332;

public final class RecipeLayout<T> implements IRecipeLayoutBuilder, IRecipeSlotsView {

    /** No ingredient is looked up, so no focus applies. */
    private static final IFocusGroup NO_FOCUS = () -> true;

    private final IRecipeCategory<T> category;
    private final T recipe;
    private final List<Slot> slots = new ArrayList<>();

    private RecipeLayout(IRecipeCategory<T> category, T recipe) {
        this.category = category;
        this.recipe = recipe;
    }

    /** Lays out one recipe the way JEI does before showing it. */
    public static <T> RecipeLayout<T> of(IRecipeCategory<T> category, T recipe) {
        RecipeLayout<T> layout = new RecipeLayout<>(category, recipe);
        category.setRecipe(layout, recipe, NO_FOCUS);
        return layout;
    }

    /** Draws the page as JEI shows it: the slot backgrounds, then what the category draws. */
    public void draw(class_332 graphics, double mouseX, double mouseY) {
        // The slots' ingredients are never drawn here, unlike JEI, which draws each slot's
        // ingredient in the slot as well as its background.
        for (Slot slot : slots) {
            if (slot.background != null)
                slot.background.draw(graphics, slot.x + slot.backgroundX, slot.y + slot.backgroundY);
        }
        category.draw(recipe, this, graphics, mouseX, mouseY);
    }

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        Slot slot = new Slot(role, x, y);
        slots.add(slot);
        return slot;
    }

    @Override
    public List<Slot> getSlotViews() {
        return slots;
    }

    public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        private final RecipeIngredientRole role;
        private final int x;
        private final int y;
        private final List<Object> ingredients = new ArrayList<>();
        private IDrawable background;
        private int backgroundX;
        private int backgroundY;

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset) {
            this.background = background;
            this.backgroundX = xOffset;
            this.backgroundY = yOffset;
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<class_1799> stacks) {
            ingredients.addAll(stacks);
            return this;
        }

        @Override
        public <I> IRecipeSlotBuilder addIngredient(IIngredientType<I> type, I ingredient) {
            // The type is ignored, so the ingredient is kept just as given, whereas JEI files each
            // ingredient under the type it is added with.
            ingredients.add(ingredient);
            return this;
        }

        @Override
        public RecipeIngredientRole getRole() {
            return role;
        }

        @Override
        public List<Object> getAllIngredients() {
            return ingredients;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public IDrawable getBackground() {
            return background;
        }
    }
}
