// Stand-in for Create: the base of Create's JEI categories, with the slot frame they share.
package com.simibubi.create.compat.jei.category;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.class_2960;
import net.minecraft.class_332;

public abstract class CreateRecipeCategory<T> implements IRecipeCategory<T> {

    private static final class_2960 WIDGETS = new class_2960("create", "textures/gui/jei/widgets.png");

    /** The 18-pixel frame drawn behind a slot. */
    public static IDrawable getRenderedSlot() {
        return new IDrawable() {
            @Override
            public int getWidth() {
                return 18;
            }

            @Override
            public int getHeight() {
                return 18;
            }

            @Override
            public void draw(class_332 graphics, int xOffset, int yOffset) {
                graphics.method_25290(WIDGETS, xOffset, yOffset, 0, 0, 18, 18, 256, 256);
            }
        };
    }
}
