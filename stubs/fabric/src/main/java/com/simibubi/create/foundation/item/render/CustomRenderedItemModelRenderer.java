// Stand-in for Create: the base of item renderers that draw an item from its parts.
package com.simibubi.create.foundation.item.render;

import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

public abstract class CustomRenderedItemModelRenderer implements BuiltinItemRendererRegistry.DynamicItemRenderer {

    /** Where the game asks for the item to be drawn; the subclass's transforms stay within this item. */
    @Override
    public void render(class_1799 stack, class_811 displayContext, class_4587 ms, class_4597 buffer, int light,
            int overlay) {
        CustomRenderedItemModel model = new CustomRenderedItemModel("item:" + stack.method_7909());
        PartialItemModelRenderer renderer = new PartialItemModelRenderer(ms, buffer, overlay);
        ms.method_22903();
        render(stack, model, renderer, displayContext, ms, buffer, light, overlay);
        ms.method_22909();
    }

    protected abstract void render(class_1799 stack, CustomRenderedItemModel model, PartialItemModelRenderer renderer,
            class_811 transformType, class_4587 ms, class_4597 buffer, int light, int overlay);
}
