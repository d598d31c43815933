// Stand-in for Create: draws the contents of a value box (a filter slot and the like).
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class ValueBoxRenderer {

    /** The box is half a block across, so the item is drawn at half size about the box centre. */
    private static final float ITEM_SCALE = 0.5f;

    private ValueBoxRenderer() {
    }

    public static void renderItemIntoValueBox(ItemStack stack, PoseStack ms, MultiBufferSource buffer, int light,
            int overlay) {
        ms.pushPose();
        ms.scale(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);
        ms.translate(-0.5f, -0.5f, -0.5f);
        Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED, light, overlay, ms,
                buffer, Minecraft.getInstance().level, 0);
        ms.popPose();
    }
}
