/*
 * At the start of each server tick for a player's connection, it clears the field_14138 counter
 * while that player is grappling or riding a rope.
 */
package org.alrolio.clockwork.mixin.content.wanderwand;

import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WandRopeRiding;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandServer;

@Mixin(class_3244.class)
public class MixinServerGamePacketListener {

    @Shadow
    public class_3222 field_14140;

    @Shadow
    private int field_14138;

    /**
     * At HEAD, the reset happens before the rest of tick reads the counter.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void clockwork$allowRopeSuspension(CallbackInfo ci) {
        if (WanderwandServer.isGrappling(field_14140) || WandRopeRiding.isRiding(field_14140)) {
            // The counter is cleared on every tick the player stays grappling or riding, so it
            // cannot build up then.
            field_14138 = 0;
        }
    }

}
