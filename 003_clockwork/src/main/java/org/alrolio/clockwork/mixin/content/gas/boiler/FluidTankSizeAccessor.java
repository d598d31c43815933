/*
 * Exposes the width and height fields of Create's FluidTankBlockEntity through mixin accessors.
 * The boiler mixin reads them to walk every block of a tank.
 */
package org.alrolio.clockwork.mixin.content.gas.boiler;

import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(FluidTankBlockEntity.class)
public interface FluidTankSizeAccessor {
    @Accessor("width")
    int vs_clockwork$getWidth();

    @Accessor("height")
    int vs_clockwork$getHeight();
}
