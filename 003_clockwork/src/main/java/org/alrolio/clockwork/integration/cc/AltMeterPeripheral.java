package org.alrolio.clockwork.integration.cc;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

import java.util.Arrays;
import java.util.Locale;

import org.alrolio.clockwork.content.curiosities.altmeter.AltMeterBlockEntity;

/**
 * Lua-callable surface for the altimeter, exposed under the peripheral type {@code cw_alt_meter}:
 * the current height and output signal, and the trigger settings.
 */
public class AltMeterPeripheral extends ClockworkPeripheral<AltMeterBlockEntity> {

    public AltMeterPeripheral(final AltMeterBlockEntity blockEntity) {
        super(blockEntity);
    }

    @Override
    public String getType() {
        return "cw_alt_meter";
    }

    /** World height of the block centre, following the sub-level the altimeter sits on. */
    @LuaFunction
    public int getCurrentHeight() {
        return blockEntity.getCurrentHeight();
    }

    @LuaFunction
    public int getSignalStrength() {
        return blockEntity.getSignalStrength();
    }

    @LuaFunction
    public int getTriggerHeight() {
        return blockEntity.getTriggerHeight();
    }

    @LuaFunction
    public void setTriggerHeight(final int height) {
        blockEntity.setTriggerHeight(height);
    }

    @LuaFunction
    public int getTriggerSensitivity() {
        return blockEntity.getTriggerSensitivity();
    }

    /**
     * Values outside 1..16 are clamped by the block entity, as they are when set in game.
     */
    @LuaFunction
    public void setTriggerSensitivity(final int sensitivity) {
        blockEntity.setTriggerSensitivity(sensitivity);
    }

    @LuaFunction
    public String getTriggerDirection() {
        return blockEntity.getTriggerDirection().name();
    }

    /**
     * Case-insensitive, like the bearing's setRotationMode.
     */
    @LuaFunction
    public void setTriggerDirection(final String direction) throws LuaException {
        for (final AltMeterBlockEntity.TriggerDirection candidate : AltMeterBlockEntity.TriggerDirection.values()) {
            if (candidate.name().equals(direction.toUpperCase(Locale.ROOT))) {
                blockEntity.setTriggerDirection(candidate);
                return;
            }
        }
        // An unknown name raises a Lua error listing every valid direction and leaves the setting
        // unchanged.
        throw new LuaException("Direction must be one of: " + String.join(", ",
            Arrays.stream(AltMeterBlockEntity.TriggerDirection.values()).map(Enum::name).toList()));
    }
}
