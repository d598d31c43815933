// Stand-in for JEI: the filled slots of a recipe, as handed to a category's draw.
package mezz.jei.api.gui.ingredient;

import java.util.List;

public interface IRecipeSlotsView {

    List<? extends IRecipeSlotView> getSlotViews();
}
