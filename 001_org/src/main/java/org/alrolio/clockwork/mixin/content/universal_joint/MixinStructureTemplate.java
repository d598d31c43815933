/*
 * When a saved structure places a universal shaft's block entity, the partner offset stored under
 * the otherPosXr, otherPosYr and otherPosZr keys is transformed before the entity reads its tag.
 * No state is kept between calls; each wrapped load handles only its own tag.
 */
package org.alrolio.clockwork.mixin.content.universal_joint;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_5425;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.alrolio.clockwork.content.kinetics.universal_shaft.UniversalShaftBlockEntity;

@Mixin(class_3499.class)
public class MixinStructureTemplate {

    // Rotates and mirrors the stored relative offset of a universal shaft's partner to match the placement settings
    @WrapOperation(method = "placeInWorld", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/entity/BlockEntity;load(Lnet/minecraft/nbt/CompoundTag;)V"))
    public void cw$wrapBlockEntityLoad(class_2586 instance, class_2487 tag, Operation<Void> original, class_5425 levelAccessor, class_2338 pos0, class_2338 pos1, class_3492 settings, class_5819 randomSource, int flags) {
        // Only the X key is checked, so a tag carrying otherPosXr is taken to also carry the Y and
        // Z keys.
        if (instance instanceof UniversalShaftBlockEntity && tag.method_10545("otherPosXr")) {
            class_2338 offset = new class_2338(tag.method_10550("otherPosXr"), tag.method_10550("otherPosYr"), tag.method_10550("otherPosZr"));
            // The two values taken from the placement settings and the pivot field_10980 go to the
            // mixed class's static method_15168, and the result replaces the offset.
            offset = class_3499.method_15168(offset, settings.method_15114(), settings.method_15113(), class_2338.field_10980);
            tag.method_10569("otherPosXr", offset.method_10263());
            tag.method_10569("otherPosYr", offset.method_10264());
            tag.method_10569("otherPosZr", offset.method_10260());
        }
        // The tag is rewritten before this call so the entity loads the transformed offset. Every
        // other block entity reaches load with its tag unchanged.
        original.call(instance, tag);
    }

}
