// Stand-in for JEI: one slot of a recipe layout, filled with its ingredients.
package mezz.jei.api.gui.builder;

import java.util.List;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.class_1799;

public interface IRecipeSlotBuilder {

    IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset);

    IRecipeSlotBuilder addItemStacks(List<class_1799> stacks);

    <I> IRecipeSlotBuilder addIngredient(IIngredientType<I> type, I ingredient);
}
