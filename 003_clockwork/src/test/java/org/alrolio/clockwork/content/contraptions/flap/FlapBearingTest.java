/*
 * Tests the two flap bearings by sampling the assembled flap's angle tick by tick. Each test
 * builds a bearing with the physics bearing test's helpers at its fixed position and assembles it
 * with an empty-handed use. It then records 30 ticks of angles and checks them against a sine. The
 * amplitude is 35 degrees for the andesite bearing; for the smart one it is scaled by the
 * strongest redstone signal beside it. A fresh level for each bearing lets every build use the
 * same position without meeting an earlier one.
 */
package org.alrolio.clockwork.content.contraptions.flap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.contraptions.phys.bearing.PhysBearingTest;
import org.alrolio.clockwork.content.curiosities.sensor.CWSensorsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.junit.jupiter.api.Test;

/** The andesite flap bearing's swing, and the smart one's amplitude by redstone (jobs B4, B5). */
class FlapBearingTest {

    /** The flap's signed angles over the first 30 ticks after assembly, at 2 rpm. */
    private static List<Double> swing(ServerLevel level, ServerPlayer player, FlapBearingBlockEntity flap) {
        // The speed must be set before assembly: the use's own tick already advances the phase
        // once, and the first sample is read after that tick.
        flap.setSpeed(2.0F);
        PhysBearingTest.toggle(level, player);
        List<Double> angles = new ArrayList<>();
        for (int tick = 0; tick < 30; tick++) {
            double angle = flap.getCurrentFlapAngleDegrees();
            // Angles above 180 are folded to negative, so 350 becomes -10 and the low peak of the
            // swing reads near -35 rather than near 325.
            angles.add(angle > 180.0 ? angle - 360.0 : angle);
            TestGame.tick(level, 1);
        }
        return angles;
    }

    /**
     * Only narrows the generic build helper's result; a block whose entity is not a flap bearing
     * fails here with a ClassCastException.
     */
    private static FlapBearingBlockEntity flap(ServerLevel level, ServerPlayer player, Block block) {
        return PhysBearingTest.build(level, player, block);
    }

    @Test
    void theShaftSwingsTheFlapWithinTheAmplitudeAndDisassemblyResetsThePhase() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        FlapBearingBlockEntity flap = flap(level, player, CWContraptionsIndex.ANDESITE_FLAP_BEARING.get());
        List<Double> angles = swing(level, player, flap);
        // 2 rpm turns the shaft 0.6 degrees a tick: 0.21 rad of phase, on a sine of 35 degrees.
        assertEquals(35.0 * Math.sin(0.21), angles.get(0), 1.0e-3);
        // At 0.21 rad of phase a tick, 30 samples cover 6.3 rad, just over one full period of 2π,
        // so both peaks fall inside the window.
        assertEquals(35.0, angles.stream().mapToDouble(Double::doubleValue).max().orElseThrow(), 0.5);
        assertEquals(-35.0, angles.stream().mapToDouble(Double::doubleValue).min().orElseThrow(), 0.5);

        PhysBearingTest.toggle(level, player);
        // Disassembling and assembling again restarts the phase, so the first sample of the second
        // swing matches the first swing's to 1e-9.
        assertEquals(angles.get(0), swing(level, player, flap).get(0), 1.0e-9);
    }

    @Test
    void theSmartFlapScalesItsSwingByTheStrongestSignal() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        List<Double> still = swing(level, player, flap(level, player, CWContraptionsIndex.SMART_FLAP_BEARING.get()));
        // With no signal beside it the smart bearing's amplitude is zero, so every sample stays at
        // zero.
        assertEquals(0.0, still.stream().mapToDouble(Math::abs).max().orElseThrow(), 1.0e-9);

        // A second level lets the powered bearing sit at the same fixed position without the first
        // one in the way.
        ServerLevel powered = TestGame.level();
        ServerPlayer other = TestGame.player(powered);
        FlapBearingBlockEntity smart = flap(powered, other, CWContraptionsIndex.SMART_FLAP_BEARING.get());
        // A distance sensor beside it, looking up at a block whose near face is 6 away, gives signal 6:
        // the swing is 6/15 of 35 degrees to either side.
        BlockPos sensor = PhysBearingTest.BEARING.east();
        powered.setBlockAndUpdate(sensor.above(7), CWBlocks.NYX.get().defaultBlockState());
        powered.setBlockAndUpdate(sensor, CWSensorsIndex.DISTANCE_SENSOR.get().defaultBlockState());
        // The ticks let the sensor settle its output before the signal at the bearing is checked.
        TestGame.tick(powered, 5);
        assertEquals(6, powered.getBestNeighborSignal(PhysBearingTest.BEARING));
        List<Double> scaled = swing(powered, other, smart);
        // 6 / 15 × 35 = 14 degrees of amplitude, on the same phase as the unscaled swing.
        assertEquals(14.0 * Math.sin(0.21), scaled.get(0), 1.0e-3);
        assertEquals(14.0, scaled.stream().mapToDouble(Double::doubleValue).max().orElseThrow(), 0.5);
        assertEquals(-14.0, scaled.stream().mapToDouble(Double::doubleValue).min().orElseThrow(), 0.5);
    }
}
