/*
 * Mixin accessor that exposes the originalImage field of class_7764 for reading through
 * clockwork$getOriginalImage.
 */
package org.alrolio.clockwork.mixin.client;

import net.minecraft.class_1011;
import net.minecraft.class_7764;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_7764.class)
public interface SpriteContentsAccessor {
    @Accessor("originalImage")
    class_1011 clockwork$getOriginalImage();
}
