package org.alrolio.clockwork.mixin.content.gravitron;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_310.class)
public interface MinecraftAccessor {

    /**
     * Sets the ticks during which a left click does not attack, so a cancelled swing still costs
     * its cooldown.
     */
    @Accessor("missTime")
    void setMissTime(int missTime);
}
