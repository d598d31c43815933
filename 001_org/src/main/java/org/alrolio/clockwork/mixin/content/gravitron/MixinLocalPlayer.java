/*
 * Cancels the local player's swing when the item in the swinging hand is a gravitron, a creative
 * gravitron or a wanderwand, and sets the client's miss time to 10 through MinecraftAccessor
 * instead. The mixin extends class_742 so that inherited methods such as method_5998 can be called
 * on this. The constructor only satisfies the superclass constructor.
 */
package org.alrolio.clockwork.mixin.content.gravitron;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.alrolio.clockwork.ClockworkItems;

@Mixin(class_746.class)
public class MixinLocalPlayer extends class_742 {

    public MixinLocalPlayer(class_638 clientLevel, GameProfile gameProfile) {
        super(clientLevel, gameProfile);
    }

    @Inject(method = "swing",
            at = @At("HEAD"),
            cancellable = true)
    private void vs_clockwork$preSwing(class_1268 hand,
                                       CallbackInfo ci) {
        class_1799 itemStack = this.method_5998(hand);
        class_1792 item = itemStack.method_7909();
        // Compares the item against the registered item instances by reference.
        if (item == ClockworkItems.GRAVITRON.get() || item == ClockworkItems.CREATIVE_GRAVITRON.get()
            || item == ClockworkItems.WANDERWAND.get()) {
            ((MinecraftAccessor) class_310.method_1551()).setMissTime(10);
            // Cancelling at HEAD skips the whole original swing for these three items.
            ci.cancel();
        }
    }
}
