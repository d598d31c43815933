// Stand-in for Create: a JEI icon that shows an item, asked for when first drawn.
package com.simibubi.create.compat.jei;

import java.util.function.Supplier;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.class_1799;
import net.minecraft.class_332;

public class ItemIcon implements IDrawable {

    private final Supplier<class_1799> supplier;
    private class_1799 stack;

    public ItemIcon(Supplier<class_1799> stack) {
        this.supplier = stack;
    }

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
        if (stack == null) {
            stack = supplier.get();
        }
        // Draws the stack with plain item drawing, where Create renders it through GuiGameElement.
        graphics.method_51427(stack, xOffset + 1, yOffset + 1);
    }
}
