/*
 * After Create's skyhook renderer sets up a player's model, it forces the hanging-arm pose while
 * the player rides a wanderwand rope or is shown swinging.
 */
package org.alrolio.clockwork.mixin.content.wanderwand;

import com.simibubi.create.foundation.render.PlayerSkyhookRenderer;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_572;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.alrolio.clockwork.ClockworkModClient;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WandRopeRidingClient;

@Mixin(value = PlayerSkyhookRenderer.class, remap = false)
public abstract class MixinPlayerSkyhookRenderer {

    /**
     * The empty body is never run; calls here go to the target class's own private static method.
     */
    @Shadow
    private static void setHangingPose(boolean leftArm, class_572<?> model) {
    }

    /**
     * Injecting at TAIL applies this pose after the original setup, so it overrides that setup's
     * arm pose.
     */
    @Inject(method = "afterSetupAnim", at = @At("TAIL"))
    private static void clockwork$bindSwing(class_1657 player, class_572<?> model, CallbackInfo ci) {
        class_1268 hand = WandRopeRidingClient.ridingHand(player);
        if (hand != null) {
            // The arm is flipped by the hand used. If method_6068 equals field_6182 and the hand
            // is field_5810, true ^ true passes false.
            setHangingPose(player.method_6068() == class_1306.field_6182 ^ hand == class_1268.field_5810, model);
        } else if (ClockworkModClient.getWANDERWAND_EFFECT_RENDERER().isSwinging(player)) {
            setHangingPose(player.method_6068() == class_1306.field_6182, model);
        }
    }

}
