// Stand-in for JEI: adds lines to a slot's tooltip when it is shown.
package mezz.jei.api.gui.ingredient;

import mezz.jei.api.gui.builder.ITooltipBuilder;

@FunctionalInterface
public interface IRecipeSlotRichTooltipCallback {

    void onRichTooltip(IRecipeSlotView slot, ITooltipBuilder tooltip);
}
