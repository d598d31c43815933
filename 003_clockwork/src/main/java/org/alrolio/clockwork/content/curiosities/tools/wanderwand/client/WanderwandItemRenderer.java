/*
 * Draws the wand's base model, then, only for the wanderwand item, adds three crystal parts spun
 * about a shared pivot and a ring, all lifted by one bob offset. The spin angle and bob phase are
 * fields of this renderer instance and advance once per render call, not per game tick, so every
 * wand drawn by the same instance shares them.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.simibubi.create.foundation.item.render.CustomRenderedItemModel;
import com.simibubi.create.foundation.item.render.CustomRenderedItemModelRenderer;
import com.simibubi.create.foundation.item.render.PartialItemModelRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;

public class WanderwandItemRenderer extends CustomRenderedItemModelRenderer {

    private static final float PIVOT_X = 0.5f;
    private static final float PIVOT_Y = 0.78125f;
    private static final float PIVOT_Z = 0.5f;

    private float crystalAngle;
    private float idleProgress;

    @Override
    protected void render(
            ItemStack stack,
            CustomRenderedItemModel model,
            PartialItemModelRenderer renderer,
            ItemDisplayContext transformType,
            PoseStack ms,
            MultiBufferSource buffer,
            int light,
            int overlay
    ) {
        renderer.renderSolid(model.getOriginalModel(), light);

        if (!stack.is(CWToolsIndex.WANDERWAND.get())) {
            return;
        }

        // Steps the spin by 0.1 degrees per call. A delta of partial ticks minus one makes the
        // drawn angle trail the stored one: with stored 10.0, next 10.1 and partial 0.5, it is
        // 9.95.
        float nextAngle = (crystalAngle + 0.1f) % 360;
        float angle = Mth.rotLerp(AnimationTickHolder.getPartialTicks() - 1, crystalAngle, nextAngle);
        crystalAngle = nextAngle;

        // idleProgress stays between 0 and 2 radians, so the lift stays between 0 and 1/16 of a
        // block.
        float bob = (float) Math.sin(idleProgress) / 16f;

        renderPart(WanderwandPartials.CRYSTAL_OUTER, angle, angle, bob, ms, renderer, light);
        // The middle crystal only spins about Y, while the outer and inner ones also tilt about X
        // by the same angle. The ring below only bobs.
        renderPart(WanderwandPartials.CRYSTAL, angle, 0f, bob, ms, renderer, light);
        renderPart(WanderwandPartials.CRYSTAL_INNER, angle, angle, bob, ms, renderer, light);

        ms.pushPose();
        ms.translate(0.0, bob, 0.0);
        renderer.render(WanderwandPartials.RING.get(), light);
        ms.popPose();

        // The phase advances 0.01 per call and wraps to 0 once past 2, after about 200 calls.
        idleProgress += 0.01f;
        if (idleProgress > 2) {
            idleProgress = 0;
        }
    }

    /**
     * Bobs the part, then rotates it about the pivot. Pose transforms reach vertices in reverse
     * order, so the X tilt acts before the Y spin.
     */
    private static void renderPart(
            PartialModel part,
            float yRotation,
            float xRotation,
            float bob,
            PoseStack ms,
            PartialItemModelRenderer renderer,
            int light
    ) {
        ms.pushPose();
        ms.translate(0.0, bob, 0.0);
        ms.translate(PIVOT_X, PIVOT_Y, PIVOT_Z);
        ms.mulPose(Axis.YP.rotationDegrees(yRotation));
        ms.mulPose(Axis.XP.rotationDegrees(xRotation));
        ms.translate(-PIVOT_X, -PIVOT_Y, -PIVOT_Z);
        renderer.render(part.get(), light);
        ms.popPose();
    }
}
