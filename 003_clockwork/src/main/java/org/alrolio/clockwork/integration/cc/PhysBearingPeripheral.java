/*
 * Lets a ComputerCraft computer read and drive a physics bearing: assembly state, target angle,
 * speed, facing, rotation mode and sub-level id. Each Lua method forwards to the wrapped block
 * entity. The block entity only offers a toggle, so assemble and disassemble check the current
 * state first, which makes repeated calls from Lua harmless.
 */
package org.alrolio.clockwork.integration.cc;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.Direction;

import org.alrolio.clockwork.content.contraptions.phys.bearing.PhysBearingBlock;
import org.alrolio.clockwork.content.contraptions.phys.bearing.PhysBearingBlockEntity;

/**
 * Lua-callable surface for {@link PhysBearingBlock}, exposed under the
 * peripheral type {@code cw_phys_bearing}.
 */
public class PhysBearingPeripheral extends ClockworkPeripheral<PhysBearingBlockEntity> {

    public PhysBearingPeripheral(final PhysBearingBlockEntity blockEntity) {
        super(blockEntity);
    }

    @Override
    public String getType() {
        return "cw_phys_bearing";
    }

    @LuaFunction
    public void assemble() {
        if (!blockEntity.isAssembled()) blockEntity.toggleAssembled();
    }

    @LuaFunction
    public void disassemble() {
        if (blockEntity.isAssembled()) blockEntity.toggleAssembled();
    }

    @LuaFunction
    public boolean isAssembled() {
        return blockEntity.isAssembled();
    }

    @LuaFunction
    public double getTargetAngle() {
        return blockEntity.getTargetAngleDegrees();
    }

    @LuaFunction
    public void setAngle(final double degrees) {
        // Degrees in both directions; the value is passed on as given.
        blockEntity.setTargetAngleDegrees(degrees);
    }

    @LuaFunction
    public float getRPM() {
        return blockEntity.getSpeed();
    }

    @LuaFunction
    public String getFacingDirection() {
        final Direction facing = blockEntity.getBlockState().getValue(PhysBearingBlock.FACING);
        // Direction.getName yields the lowercase name, for example "north".
        return facing.getName();
    }

    @LuaFunction
    public String getRotationMode() {
        return blockEntity.getRotationMode().name();
    }

    @LuaFunction
    public void setRotationMode(final String mode) throws LuaException {
        for (final PhysBearingBlockEntity.RotationMode candidate : PhysBearingBlockEntity.RotationMode.values()) {
            // Matching ignores case: "rotate" is upper-cased with the root locale to "ROTATE",
            // which avoids locale-specific casing rules.
            if (candidate.name().equals(mode.toUpperCase(Locale.ROOT))) {
                blockEntity.setRotationMode(candidate);
                return;
            }
        }
        // Reached only when no constant matched. The message lists every valid name, built from
        // values() so it stays in step with the enum.
        throw new LuaException("Mode must be one of: " + String.join(", ",
            Arrays.stream(PhysBearingBlockEntity.RotationMode.values()).map(Enum::name).toList()));
    }

    @LuaFunction
    public void setRotateMode() {
        blockEntity.setRotationMode(PhysBearingBlockEntity.RotationMode.ROTATE);
    }

    @LuaFunction
    public void setUnlockedMode() {
        // The "unlocked" mode is the FREE constant.
        blockEntity.setRotationMode(PhysBearingBlockEntity.RotationMode.FREE);
    }

    @LuaFunction
    public String getSubLevelId() {
        final UUID id = blockEntity.getSubLevelID();
        // A missing id reaches Lua as nil instead of a string.
        return id == null ? null : id.toString();
    }
}
