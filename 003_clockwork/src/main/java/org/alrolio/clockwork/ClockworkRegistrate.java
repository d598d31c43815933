/*
 * Registrate subclass whose factory builds an instance for a mod id and clears its default
 * creative tab before returning it.
 */
package org.alrolio.clockwork;

import com.simibubi.create.foundation.data.CreateRegistrate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

/**
 * Clockwork 的 {@link CreateRegistrate}。
 */
public class ClockworkRegistrate extends CreateRegistrate {

    protected ClockworkRegistrate(final String modid) {
        super(modid);
    }

    public static ClockworkRegistrate create(final String modid) {
        final ClockworkRegistrate registrate = new ClockworkRegistrate(modid);
        // 清掉 Registrate 的默认创造模式标签页。
        registrate.defaultCreativeTab((ResourceKey<CreativeModeTab>) null);
        return registrate;
    }
}
