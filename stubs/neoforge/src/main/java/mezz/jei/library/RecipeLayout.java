// Stand-in for JEI: a recipe's layout, keeping the slots that its category adds, with their ingredients.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class RecipeLayout implements IRecipeLayoutBuilder, IRecipeSlotsView {

    /** No ingredient is looked up, so no focus applies. */
    private static final IFocusGroup NO_FOCUS = () -> true;

    private final List<Slot> slots = new ArrayList<>();

    /** Lays out one recipe the way JEI does before showing it. */
    public static <T> RecipeLayout of(IRecipeCategory<T> category, T recipe) {
        RecipeLayout layout = new RecipeLayout();
        category.setRecipe(layout, recipe, NO_FOCUS);
        return layout;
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
        private final Map<IIngredientType<?>, IIngredientRenderer<?>> renderers = new LinkedHashMap<>();
        private final List<IRecipeSlotRichTooltipCallback> tooltipCallbacks = new ArrayList<>();
        private IDrawable background;

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset) {
            // The x and y offsets are dropped here, while JEI draws the background shifted by
            // them.
            this.background = background;
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            ingredients.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
            ingredients.addAll(stacks);
            return this;
        }

        @Override
        public <I> IRecipeSlotBuilder addIngredient(IIngredientType<I> type, I ingredient) {
            ingredients.add(ingredient);
            return this;
        }

        @Override
        public <T> IRecipeSlotBuilder setCustomRenderer(IIngredientType<T> type, IIngredientRenderer<T> renderer) {
            renderers.put(type, renderer);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
            tooltipCallbacks.add(callback);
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

        public IIngredientRenderer<?> getCustomRenderer(IIngredientType<?> type) {
            return renderers.get(type);
        }

        /** The lines the slot's tooltip callbacks add, as when the player hovers over it. */
        public List<Component> getTooltip() {
            // Only the callbacks' lines are gathered here; JEI's slot tooltip also holds the
            // ingredient's own lines.
            List<Component> lines = new ArrayList<>();
            for (IRecipeSlotRichTooltipCallback callback : tooltipCallbacks)
                callback.onRichTooltip(this, lines::add);
            return lines;
        }
    }
}
