/*
 * Exposes the private getFov method of class_757 through an invoker, called by casting a class_757
 * instance to this interface.
 */
package org.alrolio.clockwork.mixin.content.gravitron;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_757.class)
public interface GameRendererAccessor {

    @Invoker("getFov")
    double clockwork$getFov(class_4184 camera, float partialTicks, boolean useFOVSetting);
}
