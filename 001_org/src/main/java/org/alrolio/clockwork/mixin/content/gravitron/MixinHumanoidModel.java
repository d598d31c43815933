/*
 * Adjusts a player model's arm rotations after class_572.setupAnim has set them. If
 * WanderwandHandEffects has a state for the player and no wanderwand swing is under way, the wand
 * animation is sampled and one arm is bent. Then, if the main-hand item is a gravitron that has a
 * GravitronEffects state, both arms get the same offset. Injecting at TAIL means these offsets are
 * added to the pose the original method already set.
 */
package org.alrolio.clockwork.mixin.content.gravitron;

import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_572;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.alrolio.clockwork.ClockworkModClient;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronAnimation;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronEffects;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandAnimation;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandHandEffects;

/**
 * Poses the main arm while holding the wanderwand and lowers the arms while holding the gravitron.
 */
@Mixin(class_572.class)
public class MixinHumanoidModel {

    @Shadow
    @Final
    public class_630 field_3401;

    @Shadow
    @Final
    public class_630 field_27433;

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
            at = @At("TAIL"))
    private void clockwork$gravitronWeight(class_1309 entity, float walk, float walkAmount, float age, float yaw, float pitch, CallbackInfo ci) {
        // Entities that are not class_1657 keep the pose from the original method.
        if (!(entity instanceof class_1657 player)) {
            return;
        }

        WanderwandHandEffects.State wandState = WanderwandHandEffects.INSTANCE.state(player);
        // Skipped while the renderer reports a swing, so the wand pose does not add to the swing
        // animation.
        if (wandState != null && !ClockworkModClient.getWANDERWAND_EFFECT_RENDERER().isSwinging(player)) {
            // Samples the animation at the level time plus the frame's partial tick, so the pose
            // moves smoothly between ticks.
            WanderwandAnimation.Pose wandPose = wandState.getAnimation().sample(player.method_37908().method_8510(),
                    class_310.method_1551().method_1488());
            // Uses field_3401 when method_6068 returns field_6183, otherwise field_27433.
            class_630 arm = player.method_6068() == class_1306.field_6183 ? field_3401 : field_27433;
            // With lower 1 and tilt 0 this subtracts 0.35 − 0.4 = −0.05, a net 0.05 increase. With
            // lower 0 and tilt 0 it subtracts the full 0.35.
            arm.field_3654 -= 0.35F - wandPose.getLower() * 0.4F + wandPose.getTilt() * 0.012F;
            arm.field_3674 += wandPose.getRoll() * 0.009F;
        }

        // Returning here keeps the wanderwand adjustment above, which does not depend on this
        // check.
        if (!GravitronEffects.isGravitron(player.method_6047())) {
            return;
        }

        GravitronEffects.State state = GravitronEffects.INSTANCE.state(player);
        if (state == null) {
            return;
        }

        GravitronAnimation.Pose pose = state.getAnimation().sample(player.method_37908().method_8510(), class_310.method_1551().method_1488());

        // With lowering 1 and recoil 0 both arms gain 0.45. With recoil also 1 they gain 0.45 −
        // 0.22 = 0.23.
        float weight = pose.getLowering() * 0.45F - pose.getRecoil() * 0.22F;
        field_3401.field_3654 += weight;
        field_27433.field_3654 += weight;
    }
}
