/*
 * Places Clockwork blocks in a test level, fetches their ComputerCraft peripherals through the
 * level's capability lookup, and calls their methods by name with LuaCalls.call, as a Lua script
 * would. Each test places blocks, sends commands, and reads values back. A tick between a command
 * and its check lets the block entity act before the result is read. The checks cover which sides
 * share one peripheral, how arguments are normalised (angle wrapping, upper-case enum names,
 * sensitivity capping), and that a rejected argument throws a LuaException with a fixed message
 * while leaving the earlier setting in place.
 */
package org.alrolio.clockwork.integration.cc;

import static dan200.computercraft.core.LuaCalls.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralCapability;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.curiosities.CWInstrumentsIndex;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.junit.jupiter.api.Test;

/** ComputerCraft peripherals of the altimeter, physics bearing and valve duct, called as Lua does (jobs I1-I4). */
class ComputerCraftTest {

    /**
     * Evaluated anew for each test, because JUnit creates one instance per test method by default.
     */
    private final ServerLevel level = TestGame.level();

    /**
     * Returns the peripheral the block at pos exposes on the given side; a null side is also
     * passed, as in the valve duct check.
     */
    private IPeripheral peripheral(BlockPos pos, Direction side) {
        return level.getCapability(PeripheralCapability.get(), pos, side);
    }

    @Test
    void everySideOfTheThreeBlocksIsOnePeripheral() {
        // A second altimeter lets equality be checked between two distinct blocks of the same
        // type, not only between two sides of one block.
        BlockPos meter = new BlockPos(0, 1, 0), other = new BlockPos(5, 1, 0);
        level.setBlockAndUpdate(meter, CWInstrumentsIndex.ALT_METER.getDefaultState());
        level.setBlockAndUpdate(other, CWInstrumentsIndex.ALT_METER.getDefaultState());
        level.setBlockAndUpdate(new BlockPos(0, 1, 5), CWGasIndex.VALVE_DUCT.getDefaultState());
        level.setBlockAndUpdate(new BlockPos(0, 1, 9), CWContraptionsIndex.PHYS_BEARING.getDefaultState());
        assertEquals("cw_alt_meter", peripheral(meter, Direction.UP).getType());
        // Uses equals, not identity: two sides of the same block must count as one peripheral,
        // while the same side of another altimeter must not.
        assertTrue(peripheral(meter, Direction.UP).equals(peripheral(meter, Direction.WEST)));
        assertFalse(peripheral(meter, Direction.UP).equals(peripheral(other, Direction.UP)));
        assertEquals("cw_valve_duct", peripheral(new BlockPos(0, 1, 5), null).getType());
        assertEquals("cw_phys_bearing", peripheral(new BlockPos(0, 1, 9), Direction.DOWN).getType());
    }

    @Test
    void computerDrivesThePhysicsBearing() throws LuaException {
        BlockPos pos = new BlockPos(0, 1, 0);
        level.setBlockAndUpdate(pos, CWContraptionsIndex.PHYS_BEARING.getDefaultState());
        IPeripheral bearing = peripheral(pos, Direction.NORTH);
        // The bearing reports its facing as a direction name; the casing goes on that side so
        // there is something to assemble.
        Direction facing = Direction.byName((String) call(bearing, "getFacingDirection"));
        level.setBlockAndUpdate(pos.relative(facing), CWBlocks.BALLOON_CASING.getDefaultState());

        call(bearing, "assemble");
        // The tick lets the assemble request take effect before isAssembled is read.
        TestGame.tick(level, 1);
        assertEquals(true, call(bearing, "isAssembled"));
        assertNotNull(call(bearing, "getSubLevelId"));
        // The stored target is wrapped into one turn: 370 - 360 = 10.
        call(bearing, "setAngle", 370.0);
        assertEquals(10.0, (double) call(bearing, "getTargetAngle"), 1.0e-9);
        // Lower-case "lock" is accepted and read back upper-case as LOCK.
        call(bearing, "setRotationMode", "lock");
        assertEquals("LOCK", call(bearing, "getRotationMode"));
        // Switches the mode to FREE without naming it, as the next check shows.
        call(bearing, "setUnlockedMode");
        assertEquals("FREE", call(bearing, "getRotationMode"));

        // An unknown mode throws with the list of valid modes, and the mode stays FREE.
        LuaException wrong = assertThrows(LuaException.class, () -> call(bearing, "setRotationMode", "spin"));
        assertEquals("Mode must be one of: ROTATE, LOCK, FREE", wrong.getMessage());
        assertEquals("FREE", call(bearing, "getRotationMode"));

        call(bearing, "disassemble");
        // Like assembly, disassembly shows in isAssembled only after a tick.
        TestGame.tick(level, 1);
        assertEquals(false, call(bearing, "isAssembled"));
    }

    @Test
    void computerReadsTheValveDuctAsItOpens() throws LuaException {
        BlockPos pos = new BlockPos(0, 1, 0);
        level.setBlockAndUpdate(pos, CWGasIndex.VALVE_DUCT.getDefaultState());
        IPeripheral valve = peripheral(pos, Direction.EAST);
        assertEquals(false, call(valve, "isOpen"));
        ((KineticBlockEntity) level.getBlockEntity(pos)).setSpeed(64);
        TestGame.tick(level, 4);
        // Compared as a boxed Float, so the peripheral must return a float, not a double.
        assertEquals(64.0F, call(valve, "getRPM"));
        assertEquals(0.4, (double) call(valve, "getOpenness"), 1.0e-9);
        // The link radius is the openness less 0.3125: 0.4 - 0.3125 = 0.0875.
        assertEquals(0.4 - 0.3125, (double) call(valve, "getLinkRadius"), 1.0e-9);
        assertEquals(true, call(valve, "isOpen"));
    }

    @Test
    void computerReadsTheAltimeterAndSetsItsTrigger() throws LuaException {
        BlockPos pos = new BlockPos(0, 100, 0);
        level.setBlockAndUpdate(pos, CWInstrumentsIndex.ALT_METER.getDefaultState());
        IPeripheral meter = peripheral(pos, Direction.SOUTH);
        // The block's Y of 100 comes back as an Integer.
        assertEquals(100, call(meter, "getCurrentHeight"));
        call(meter, "setTriggerHeight", 90.0);
        call(meter, "setTriggerSensitivity", 40.0);
        call(meter, "setTriggerDirection", "down");
        assertEquals(90, call(meter, "getTriggerHeight"));
        // The 40 sent above reads back as 16, so sensitivity is capped at 16.
        assertEquals(16, call(meter, "getTriggerSensitivity"));
        assertEquals("DOWN", call(meter, "getTriggerDirection"));
        // The tick lets the altimeter compute its signal from the new trigger settings.
        TestGame.tick(level, 1);
        // Centre 100.5 is 10.5 above the trigger: (16 - 10.5) of 16 blocks gives 5/16 of 15.
        assertEquals(4, call(meter, "getSignalStrength"));

        // An unknown direction throws with the list of valid names, and the direction stays DOWN.
        LuaException wrong = assertThrows(LuaException.class, () -> call(meter, "setTriggerDirection", "sideways"));
        assertEquals("Direction must be one of: UP, DOWN, BOTH", wrong.getMessage());
        assertEquals("DOWN", call(meter, "getTriggerDirection"));
    }
}
