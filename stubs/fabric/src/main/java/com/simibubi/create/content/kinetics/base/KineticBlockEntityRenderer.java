// Stand-in for Create: the renderer of kinetic block entities, turning their model with the block's speed.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;

public class KineticBlockEntityRenderer<T extends KineticBlockEntity> extends SafeBlockEntityRenderer<T> {

    /** Half the 45° between the teeth of an eight-tooth cog, so that neighbouring cogs mesh. */
    private static final float HALF_TOOTH_DEGREES = 22.5f;

    public KineticBlockEntityRenderer(class_5614.class_5615 context) {
    }

    /** The block's model, turned about its rotation axis by the current angle. */
    @Override
    protected void renderSafe(T be, float partialTicks, class_4587 ms, class_4597 buffer, int light, int overlay) {
        class_2680 state = be.method_11010();
        class_2350.class_2351 axis = ((IRotate) state.method_26204()).getRotationAxis(state);
        CachedBuffers.block(state)
            .rotateCentered(getAngleForBe(be, be.method_11016(), axis), axis)
            .light(light)
            .renderInto(ms, buffer.getBuffer(class_1921.method_23583()));
    }

    /**
     * The angle in radians at this frame. A speed in rpm turns speed × 360° / 1200 ticks, i.e. 0.3° per tick per
     * rpm.
     */
    public static float getAngleForBe(KineticBlockEntity be, class_2338 pos, class_2350.class_2351 axis) {
        float time = AnimationTickHolder.getRenderTime(be.method_10997());
        float offset = getRotationOffsetForPosition(pos, axis);
        float degrees = (time * be.getSpeed() * 3f / 10f + offset) % 360f;
        return degrees / 180f * (float) Math.PI;
    }

    /**
     * In degrees. Cells next to each other across the axis get offsets half a tooth apart; along the axis they
     * match, so a line of shafts stays in step.
     */
    private static float getRotationOffsetForPosition(class_2338 pos, class_2350.class_2351 axis) {
        int x = pos.method_10263(), y = pos.method_10264(), z = pos.method_10260();
        int along = axis == class_2350.class_2351.field_11048 ? x : axis == class_2350.class_2351.field_11052 ? y : z;
        return Math.floorMod(x + y + z - along, 2) == 0 ? 0f : HALF_TOOTH_DEGREES;
    }
}
