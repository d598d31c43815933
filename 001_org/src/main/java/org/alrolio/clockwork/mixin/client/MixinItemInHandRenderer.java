package org.alrolio.clockwork.mixin.client;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronEffects;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WandRopeRidingClient;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandHandEffects;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandItem;

@Mixin(class_759.class)
public class MixinItemInHandRenderer {

    @Shadow @Final private class_310 field_4050;
    @Shadow private class_1799 field_4047;
    @Shadow private class_1799 field_4048;

    // Opens the Gravitron and Wanderwand item effects around every item render.
    @WrapMethod(
        method = "renderItem"
    )
    private void clockwork$gravitronRenderOwner(final class_1309 entity, final class_1799 stack,
                                        final class_811 displayContext, final boolean leftHand,
                                        final class_4587 poseStack, final class_4597 buffer, final int light,
                                        final Operation<Void> original) {
        // Both effects begin here and always end in the finally block below. This keeps begin and
        // end paired even if the original render throws.
        GravitronEffects.beginItem(entity, stack, displayContext);
        WanderwandHandEffects.beginItem(entity, stack, displayContext);

        // While riding a wand rope, the item in the riding hand is lifted and tilted in first person.
        final class_1268 ridingHand = entity instanceof class_1657 p ? WandRopeRidingClient.ridingHand(p) : null;
        // == compares identity, so only the exact stack instance in the riding hand is raised, not
        // an equal copy.
        final boolean raisedWand = displayContext.method_29998()
            && ridingHand != null && entity.method_5998(ridingHand) == stack;
        if (raisedWand) {
            // This push is matched by the pop in finally. Both are guarded by the same
            // raisedWand flag, so the pose stack stays balanced.
            poseStack.method_22903();
            poseStack.method_22904(0.0, 0.35, -0.08);
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(-35.0f));
        }
        try {
            original.call(entity, stack, displayContext, leftHand, poseStack, buffer, light);
        } finally {
            if (raisedWand) {
                poseStack.method_22909();
            }
            GravitronEffects.endItem();
            WanderwandHandEffects.endItem();
        }
    }

    // NBT changes on a Gravitron (or a Wanderwand in the main hand) would visually reset its item-bob animation;
    // this replaces the held stack with the new one if the item is still the same, just with changed NBT.
    @Inject(
        method = "tick",
        at = @At("HEAD")
    )
    private void clockwork$gravitonCancelNbtUpdateAnim(final CallbackInfo ci) {
        class_1799 newMainStack = field_4050.field_1724.method_6047();
        // Items are compared by reference, so switching to a different item keeps the normal
        // reset. The main hand accepts a Gravitron or a Wanderwand; the offhand accepts only a
        // Gravitron.
        if (field_4047.method_7909() == newMainStack.method_7909() && (GravitronEffects.isGravitron(newMainStack)
                || newMainStack.method_7909() instanceof WanderwandItem)) {
            field_4047 = newMainStack;
        }
        class_1799 newOffStack = field_4050.field_1724.method_6079();
        if (field_4048.method_7909() == newOffStack.method_7909() && GravitronEffects.isGravitron(newOffStack)) {
            field_4048 = newOffStack;
        }
    }
}
