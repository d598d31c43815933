/*
 * Hooks the end of setBlockState on class_2818 and reports each block change made there to
 * BlockUpdateCollector. The report goes out only when the shadowed field_12858 holds a class_3218.
 * It passes the position, the new state and the value setBlockState returned; for any other
 * field_12858 value the hook does nothing.
 */
package org.alrolio.clockwork.mixin;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.alrolio.clockwork.util.BlockUpdateCollector;

@Mixin(class_2818.class)
public class MixinBlockStateInfoProvider {
    @Final @Shadow class_1937 field_12858;

    @Inject(method = "setBlockState", at = @At("TAIL"))
    private void vs_clockwork$postSetBlockState(
        final class_2338 pos, final class_2680 state, final boolean isMoving,
        final CallbackInfoReturnable<class_2680> cir) {
        if (field_12858 instanceof class_3218 serverLevel) {
            // At TAIL, cir.getReturnValue() holds the result the original setBlockState produced,
            // so the collector sees both the new state and that result.
            BlockUpdateCollector.INSTANCE.onSetBlock(serverLevel, pos, state, cir.getReturnValue());
        }
    }
}
