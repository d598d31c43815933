/*
 * Reports a valve duct's state to ComputerCraft without any setters: raw openness, speed, and two
 * values derived from openness against a fixed aperture radius.
 */
package org.alrolio.clockwork.integration.cc;

import dan200.computercraft.api.lua.LuaFunction;

import org.alrolio.clockwork.content.logistics.gas.valve.ValveDuctBlockEntity;

/**
 * Read-only Lua surface for the valve duct. The valve counts as open once its
 * openness exceeds {@code APERTURE_RADIUS}.
 */
public class ValveDuctPeripheral extends ClockworkPeripheral<ValveDuctBlockEntity> {

    private static final double APERTURE_RADIUS = 0.3125;

    public ValveDuctPeripheral(final ValveDuctBlockEntity blockEntity) {
        super(blockEntity);
    }

    @Override
    public String getType() {
        return "cw_valve_duct";
    }

    @LuaFunction
    public double getOpenness() {
        return blockEntity.openness();
    }

    @LuaFunction
    public double getLinkRadius() {
        // This is negative while the valve is shut: an openness of 0.5 gives 0.1875, and 0.25
        // gives -0.0625.
        return blockEntity.openness() - APERTURE_RADIUS;
    }

    @LuaFunction
    public float getRPM() {
        return blockEntity.getSpeed();
    }

    @LuaFunction
    public boolean isOpen() {
        // The comparison is strict, so an openness of exactly 0.3125 reads as closed with a link
        // radius of 0.
        return blockEntity.openness() > APERTURE_RADIUS;
    }
}
