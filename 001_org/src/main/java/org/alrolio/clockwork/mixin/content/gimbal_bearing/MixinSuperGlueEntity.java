/*
 * Overrides SuperGlueEntity.isSideSticky for gimbal bearing and phys bearing block states. For
 * these blocks a side is sticky only when it equals the state's FACING value. For example, a
 * bearing facing up is sticky on its up side and on none of its other five sides. States of any
 * other block fall through to the original check.
 */
package org.alrolio.clockwork.mixin.content.gimbal_bearing;

import com.simibubi.create.content.contraptions.glue.SuperGlueEntity;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.alrolio.clockwork.ClockworkBlocks;

/**
 * Makes only the facing side of gimbal and phys bearings sticky for super glue.
 */
@Mixin(SuperGlueEntity.class)
public class MixinSuperGlueEntity {
    @Inject(method = "isSideSticky", at = @At("HEAD"), remap = false, cancellable = true)
    private static void isSideSticky(
            class_1937 world,
            class_2338 pos,
            class_2350 direction,
            CallbackInfoReturnable<Boolean> cir
    ) {
        class_2680 state = world.method_8320(pos);
        if (ClockworkBlocks.GIMBAL_BEARING.has(state)) {
            // Cancelling makes this comparison the result and skips the original check.
            cir.setReturnValue(state.method_11654(DirectionalKineticBlock.FACING) == direction);
            cir.cancel();
        }
        if (ClockworkBlocks.PHYS_BEARING.has(state)) {
            // Phys bearings follow the same rule as gimbal bearings.
            cir.setReturnValue(state.method_11654(DirectionalKineticBlock.FACING) == direction);
            cir.cancel();
        }
    }
}
