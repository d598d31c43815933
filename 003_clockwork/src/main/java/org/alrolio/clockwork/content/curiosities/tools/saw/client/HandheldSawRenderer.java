/*
 * Draws the saw item by rendering its base model, then the cog and blade partials from
 * SawPartials, each inside its own pushed pose so one part's rotation does not carry over to the
 * other part or to later rendering. The cog's angle follows the shared scroll animation value, and
 * the blade's angle grows with the client tick count, but only while the attack key is down.
 */
package org.alrolio.clockwork.content.curiosities.tools.saw.client;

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
 * Renders the saw's rotating cog and the {@code BUZZSAW} blade on the item model.
 */
public class HandheldSawRenderer extends CustomRenderedItemModelRenderer {

    @Override
    protected void render(ItemStack stack, CustomRenderedItemModel model, PartialItemModelRenderer renderer,
                          ItemDisplayContext transformType, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
        renderer.renderSolid(model.getOriginalModel(), light);
        // The cog turns with the scroll value animation.
        ms.pushPose();
        ms.mulPose(com.mojang.math.Axis.ZP.rotationDegrees(ScrollValueHandler.getScroll(AnimationTickHolder.getPartialTicks())));
        renderer.render(SawPartials.COG.get(), light);
        ms.popPose();

        // The blade spins while the attack key is held.
        ms.pushPose();
        // The key state comes from this client's own options, not from the stack or its holder, so
        // it is the same for every stack this renderer draws.
        boolean active = Minecraft.getInstance().options.keyAttack.isDown();
        // At 40 degrees per tick the blade makes one full turn every 9 ticks, and the modulo keeps
        // the angle under 360; tick 10 gives 400 % 360 = 40 degrees.
        if (active)
            ms.mulPose(com.mojang.math.Axis.XP.rotationDegrees(AnimationTickHolder.getTicks() * 40f % 360));
        renderer.render(SawPartials.BUZZSAW.get(), light);
        ms.popPose();
    }
}
