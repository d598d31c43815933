/*
 * Extends Create's LinkedControllerItem. At the head of onItemUseFirst, a use on a
 * SMART_FLAP_BEARING face that matches the bearing's front facing or its opposite is taken over.
 * When world.field_9236 is true it toggles bind mode through PlatformUtils.getEnvExecutor, then
 * puts a cooldown of 2 on this item and returns field_5812 without running the original body. The
 * clicked face goes into clickedFace, and the toggleBindMode injection copies it into
 * LinkedControllerClientHandlerMixinStorage.face. For that reason clickedFace must be set before
 * toggleBindMode runs. Every other use falls through to the original method.
 */
package org.alrolio.clockwork.mixin.content.flap_bearing;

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
import org.alrolio.clockwork.content.contraptions.flap.dual_link.DualLinkHandler;
import org.alrolio.clockwork.platform.PlatformUtils;

@Mixin(LinkedControllerItem.class)
public class MixinLinkedControllerItem {

    /**
     * Shadow stub: Mixin links calls to the target's own toggleBindMode, so this empty body never
     * runs.
     */
    @Shadow private void toggleBindMode(class_2338 pos) {}

    /**
     * Keeps its value between calls and is overwritten only when a smart flap bearing is hit; it
     * stays null until then.
     */
    @Unique
    public class_2350 clickedFace = null;


    // Injects the check for if the clicked state is a smart flap bearing
    @Inject(
        method = "onItemUseFirst",
        at = @At("HEAD"),
        remap = false,
        cancellable = true
    )
    private void injectStateCheck(final class_1799 item, final class_1838 ctx, final CallbackInfoReturnable<class_1269> cir) {
        class_1657 player = ctx.method_8036();

        if (player == null) return;

        class_1937 world = ctx.method_8045();
        class_2338 pos = ctx.method_8037();
        class_2680 hitState = world.method_8320(pos);

        if (!player.method_7294())
            return;
        if (player.method_5715())
            return;

        if (ClockworkBlocks.SMART_FLAP_BEARING.has(hitState)) {
            // This is set before the facing check, so a rejected side face still replaces the
            // stored value.
            clickedFace = ctx.method_8038();

            // Example: with a front facing of north, north and south pass, while east returns here
            // and the original method handles the use.
            if ((clickedFace != DualLinkHandler.getFrontFacing(hitState)) && (clickedFace != DualLinkHandler.getFrontFacing(hitState).method_10153()))
                return;

            if (world.field_9236)
                PlatformUtils.getEnvExecutor(() -> () -> this.toggleBindMode(ctx.method_8037()));
            // The cast through Object is needed because the mixin class is not statically the item
            // type.
            player.method_7357().method_7906(((class_1792)((Object)this)), 2);

            // Setting the return value and cancelling skips the rest of the original
            // onItemUseFirst.
            cir.setReturnValue(class_1269.field_5812);
            cir.cancel();
        }
    }

    @Inject(
        method = "toggleBindMode",
        at = @At("HEAD"),
        remap = false
    )
    private void injectToggleBindMode(class_2338 pos, CallbackInfo ci) {
        // Copies whatever face was last stored, which may be null or left over from an earlier
        // click.
        LinkedControllerClientHandlerMixinStorage.face = clickedFace;
    }

}
