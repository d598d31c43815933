/*
 * Draws the Gravitron each frame from its part models on top of the base model. The dial angle
 * comes from the shared GravitronDialState and drives two things: a shake once it reaches 270, and
 * the dial hand's swing. All nine prongs are drawn unmoved. Creative items also get an overlay
 * that spins by an angle carried from frame to frame.
 */
package org.alrolio.clockwork.content.curiosities.tools.gravitron.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.item.render.CustomRenderedItemModel;
import com.simibubi.create.foundation.item.render.CustomRenderedItemModelRenderer;
import com.simibubi.create.foundation.item.render.PartialItemModelRenderer;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.catnip.math.AngleHelper;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.AxisAngle4f;
import org.joml.Quaternionf;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.CreativeGravitronItem;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronDialState;

/**
 * Renders the Gravitron from its part models: the base model, the animated
 * dial hand, the three prongs, and - for creative tools - the overload effect.
 */
public class GravitronItemRenderer extends CustomRenderedItemModelRenderer {

    /**
     * Degrees, kept in [0, 360) by the modulo in render. It is shared by every creative stack this
     * renderer instance draws.
     */
    private float overloadAngle;

    @Override
    protected void render(ItemStack stack, CustomRenderedItemModel model, PartialItemModelRenderer renderer,
                          ItemDisplayContext transformType, PoseStack ms, MultiBufferSource buffer, int light,
                          int overlay) {
        // pt is used both as the phase of the shake and as the per-frame increment of the overload
        // spin.
        float pt = AnimationTickHolder.getPartialTicks();

        float dialAngle = GravitronDialState.current();
        // The shake translate is not pushed, so it moves every later part, including the base
        // model. Its offset stays within 1/32 of a block on x and 1/64 on y.
        if (dialAngle >= 270f) {
            // Past the critical point the tool starts to shake
            ms.translate(Mth.sin(pt / 2) / 32f, Mth.cos(pt / 2 + 7) / 64f, 0f);
        }

        // Base model
        renderer.renderSolid(model.getOriginalModel(), light);

        // Dial hand, swung by the shared dial state
        renderDial(dialAngle, ms, renderer, light);

        // Prongs
        renderer.render(GravitronPartials.PRONG_TOP_ONE.get(), light);
        renderer.render(GravitronPartials.PRONG_TOP_TWO.get(), light);
        renderer.render(GravitronPartials.PRONG_TOP_THREE.get(), light);
        renderer.render(GravitronPartials.PRONG_LEFT_ONE.get(), light);
        renderer.render(GravitronPartials.PRONG_LEFT_TWO.get(), light);
        renderer.render(GravitronPartials.PRONG_LEFT_THREE.get(), light);
        renderer.render(GravitronPartials.PRONG_RIGHT_ONE.get(), light);
        renderer.render(GravitronPartials.PRONG_RIGHT_TWO.get(), light);
        renderer.render(GravitronPartials.PRONG_RIGHT_THREE.get(), light);

        // Creative tools get a spinning overload effect
        if (stack.getItem() instanceof CreativeGravitronItem) {
            // The angle advances by the partial tick rather than by a fixed step, for example
            // 359.5 + 0.8 = 360.3, which wraps to 0.3.
            overloadAngle = (overloadAngle + pt) % 360;

            // The push/pop pair keeps the overlay's rotation and offsets out of the pose stack
            // that the caller passed in.
            ms.pushPose();
            ms.translate(0.0, -0.1, 0.0);
            ms.mulPose(new Quaternionf(new AxisAngle4f(AngleHelper.rad(overloadAngle), 0, 0, 1)));
            ms.translate(0.5, 0.5, 0.0);
            renderer.render(GravitronPartials.OVERLOAD_FX.get(), light);
            ms.popPose();
        }
    }

    /**
     * Swings the hand about the pivot (rX, rY, rZ). It translates to the pivot, rotates about the
     * z axis, then translates back, so the hand turns around that point instead of the origin. The
     * rotation is dialAngle - 170 degrees: a dial angle of 0 gives -170, 180 gives 10, and 270
     * gives 100.
     */
    private static void renderDial(float dialAngle, PoseStack ms, PartialItemModelRenderer renderer, int light) {
        float rX = -0.49375f;
        float rY = -0.45625f;
        float rZ = -1.375f;

        ms.pushPose();
        // The 22.5-degree tilt and the offset come before the pivot steps, so the hand swings
        // within the tilted dial plane.
        ms.mulPose(new Quaternionf(new AxisAngle4f(AngleHelper.rad(22.5), -1, 0, 0)));
        ms.translate(0.275, 0.2275, -0.115);
        ms.translate(rX, rY, rZ);
        ms.mulPose(new Quaternionf(new AxisAngle4f(AngleHelper.rad(dialAngle - 180.0 + 10.0), 0, 0, -1)));
        ms.translate(-rX, -rY, -rZ);
        renderer.render(GravitronPartials.DIAL_HAND.get(), light);
        // Popping here means the prongs drawn afterwards do not inherit the dial's tilt or swing.
        ms.popPose();
    }
}
