/*
 * Draws the drill item in three layers on one shared pose stack. Each rotation is wrapped in its
 * own push and pop, so it affects only the partial drawn inside it. The cog turns with Create's
 * global scroll value at the current partial tick. The bit spins only while the client's attack
 * key is held, which is checked for every rendered drill regardless of the stack.
 */
package org.alrolio.clockwork.content.curiosities.tools.drill.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueHandler;
import com.simibubi.create.foundation.item.render.CustomRenderedItemModel;
import com.simibubi.create.foundation.item.render.CustomRenderedItemModelRenderer;
import com.simibubi.create.foundation.item.render.PartialItemModelRenderer;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the handheld drill: the original item model, then the cog partial rotated with the
 * scroll value, then the bit partial, which spins while the attack key is held.
 */
public class HandheldDrillRenderer extends CustomRenderedItemModelRenderer {

    @Override
    protected void render(final ItemStack stack, final CustomRenderedItemModel model, final PartialItemModelRenderer renderer,
            final ItemDisplayContext transformType, final PoseStack ms, final MultiBufferSource buffer,
            final int packedLight, final int packedOverlay) {
        renderer.renderSolid(model.getOriginalModel(), packedLight);
        // The pose is isolated here so the cog's rotation does not carry over to the bit drawn
        // after it.
        ms.pushPose();
        ms.mulPose(Axis.ZP.rotationDegrees(ScrollValueHandler.getScroll(AnimationTickHolder.getPartialTicks())));
        renderer.render(DrillPartials.COG.get(), packedLight);
        ms.popPose();
        if (Minecraft.getInstance().options.keyAttack.isDown()) {
            ms.pushPose();
            // The bit turns 40 degrees per tick, so it makes a full turn every 9 ticks. For
            // example, at tick 10 it sits at 400 % 360, which is 40 degrees.
            ms.mulPose(Axis.ZP.rotationDegrees(AnimationTickHolder.getTicks() * 40.0F % 360.0F));
            renderer.render(DrillPartials.BIT.get(), packedLight);
            ms.popPose();
        } else {
            renderer.render(DrillPartials.BIT.get(), packedLight);
        }
    }
}
