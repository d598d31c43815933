/*
 * Lets a linked controller used on a gimbal bearing toggle bind mode for that block instead of
 * running its normal onItemUseFirst handling. The head injection on onItemUseFirst stores the
 * clicked face in clickedFace, but only when world.field_9236 is true. The head injection on
 * toggleBindMode then copies that face into the static
 * LinkedControllerClientHandlerMixinStorage.face and clears the field. So the face must be set
 * before toggleBindMode runs for it to be handed on. Returning field_5812 and cancelling skips the
 * original method for gimbal bearings only.
 */
package org.alrolio.clockwork.mixin.content.gimbal_bearing;

import com.simibubi.create.content.redstone.link.controller.LinkedControllerItem;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.LinkedControllerClientHandlerMixinStorage;
import org.alrolio.clockwork.platform.PlatformUtils;

/**
 * Makes the linked controller able to target gimbal bearings.
 * The face this item was used on is stored in {@link MixinGimbalLinkedControllerItem#clickedFace},
 * and handed to {@link LinkedControllerClientHandlerMixinStorage} when bind mode is toggled.
 */
@Mixin(LinkedControllerItem.class)
public class MixinGimbalLinkedControllerItem {

    /**
     * The empty body is replaced by LinkedControllerItem's own private toggleBindMode, so calling
     * it also triggers injectToggleBindMode below.
     */
    @Shadow
    private void toggleBindMode(class_2338 blockPos) {
    }

    /**
     * Cleared once handed on, so a later toggleBindMode from another caller leaves the shared
     * storage as that caller set it.
     */
    @Unique
    public class_2350 clickedFace = null;

    /**
     * Cancellable so the original onItemUseFirst can be skipped when a gimbal bearing is hit.
     */
    @Inject(method = "onItemUseFirst", at = @At("HEAD"), remap = false, cancellable = true)
    private void injectStateCheck(class_1799 pStack, class_1838 pContext, CallbackInfoReturnable<class_1269> cir) {
        final class_1657 player = pContext.method_8036();
        // Without a player the original method handles the use unchanged.
        if (player == null) {
            return;
        }

        final class_1937 world = pContext.method_8045();
        final class_2338 pos = pContext.method_8037();
        class_2680 hitState = world.method_8320(pos);
        // When method_7294 is false, nothing is intercepted and the original method runs.
        if (!player.method_7294()) {
            return;
        }

        // When method_5715 is true, the original handling is kept, so only uses where it is false
        // are redirected.
        if (player.method_5715()) {
            return;
        }

        if (ClockworkBlocks.GIMBAL_BEARING.has(hitState)) {
            // On the other side the field is set to null, so a face left from an earlier use is
            // not handed on later.
            clickedFace = world.field_9236 ? pContext.method_8038() : null;

            if (world.field_9236) {
                // The call to toggleBindMode is wrapped in a supplier of a runnable and passed to
                // PlatformUtils.getEnvExecutor.
                PlatformUtils.getEnvExecutor(
                        () -> () -> toggleBindMode(pContext.method_8037()));
            }
            // The double cast through Object compiles because this mixin class is merged into
            // LinkedControllerItem, which is a class_1792 at runtime.
            player.method_7357().method_7906((class_1792) (Object) this, 2);
            cir.setReturnValue(class_1269.field_5812);
            cir.cancel();
        }
    }

    /**
     * Runs before the body of every toggleBindMode call, whichever method made it.
     */
    @Inject(method = "toggleBindMode", at = @At("HEAD"), remap = false)
    private void injectToggleBindMode(class_2338 pos, CallbackInfo ci) {
        // A null field means no face is pending, so the shared storage keeps whatever value it
        // already had.
        if (this.clickedFace != null) {
            LinkedControllerClientHandlerMixinStorage.face = this.clickedFace;
            this.clickedFace = null;
        }
    }
}
