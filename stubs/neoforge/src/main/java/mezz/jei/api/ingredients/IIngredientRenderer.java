// Stand-in for JEI: draws an ingredient and gives its tooltip.
package mezz.jei.api.ingredients;

import java.util.List;

import mezz.jei.api.gui.builder.ITooltipBuilder;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.TooltipFlag;

public interface IIngredientRenderer<T> {

    void render(GuiGraphics graphics, T ingredient);

    void render(GuiGraphics graphics, T ingredient, int x, int y);

    List<Component> getTooltip(T ingredient, TooltipFlag flag);

    void getTooltip(ITooltipBuilder tooltip, T ingredient, TooltipFlag flag);

    /**
     * Both sizes are abstract here; JEI defaults them to 16.
     */
    int getWidth();

    int getHeight();
}
