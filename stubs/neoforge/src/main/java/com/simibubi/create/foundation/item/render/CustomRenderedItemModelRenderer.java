// Stand-in for Create: the base of item renderers that draw an item from its parts.
package com.simibubi.create.foundation.item.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public abstract class CustomRenderedItemModelRenderer extends BlockEntityWithoutLevelRenderer {

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack ms,
            MultiBufferSource buffer, int light, int overlay) {
        // Create fetches the item's baked model and shifts the pose half a block; this stub makes
        // a new model and doesn't shift.
        CustomRenderedItemModel model = new CustomRenderedItemModel(
                new BakedModel("item:" + stack.getItem().getDescriptionId()));
        PartialItemModelRenderer renderer = new PartialItemModelRenderer(ms, buffer, overlay);
        // The subclass's transforms stay within this item.
        ms.pushPose();
        render(stack, model, renderer, displayContext, ms, buffer, light, overlay);
        ms.popPose();
    }

    protected abstract void render(ItemStack stack, CustomRenderedItemModel model, PartialItemModelRenderer renderer,
            ItemDisplayContext transformType, PoseStack ms, MultiBufferSource buffer, int light, int overlay);
}
