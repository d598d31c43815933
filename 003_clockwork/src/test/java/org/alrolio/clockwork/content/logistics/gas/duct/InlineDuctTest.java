/*
 * Tests the blocks that sit inside a duct line: filter, pump, valve and redstone ducts. Most tests
 * put a creative generator at x 0, the block under test at x 1 and a plain duct at x 2. They tick
 * the level and read the node mass at x 2 to see what passed. Empty-hand clicks change the filter
 * settings, and setSpeed sets the rotation the pump and valve act on. The pump and valve renderers
 * are run to check that their moving parts are drawn.
 */
package org.alrolio.clockwork.content.logistics.gas.duct;

import static org.alrolio.clockwork.TestGame.tick;
import static org.alrolio.clockwork.TestGame.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllPartialModels;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasNetworks;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.filter.FilterDuctBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.pump.PumpDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.pump.PumpDuctBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.pump.PumpDuctRenderer;
import org.alrolio.clockwork.content.logistics.gas.valve.ValveDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.valve.ValveDuctBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.valve.ValveDuctPartials;
import org.alrolio.clockwork.content.logistics.gas.valve.client.ValveDuctRenderer;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** The inline ducts: G7 (filter duct), G8 (pump duct), G9 (valve duct), G10 (redstone duct). */
class InlineDuctTest {

    /**
     * Each test method gets its own level, since JUnit creates a new instance per test.
     */
    private final ServerLevel level = TestGame.level();

    private static BlockPos at(int x) {
        return new BlockPos(x, 64, 0);
    }

    /**
     * Sums every gas in the node at x.
     */
    private double mass(int x) {
        return GasNetworks.nodeAt(level, at(x)).gasMix().totalMass();
    }

    /** A generator at x 0, the given block at x 1, and a plain duct at x 2. */
    private void line(BlockState middle) {
        level.setBlockAndUpdate(at(0), CWGasIndex.CREATIVE_GENERATOR.get().defaultBlockState());
        level.setBlockAndUpdate(at(1), middle);
        level.setBlockAndUpdate(at(2), CWGasIndex.DUCT.get().defaultBlockState());
    }

    @Test
    void filterDuctPassesOnlyItsGasOrEveryGasButIt() {
        ServerPlayer player = TestGame.player(level);
        // The axis is set to X so that the filter joins the generator and the duct along the line.
        line(CWGasIndex.FILTER_DUCT.get().defaultBlockState().setValue(BlockStateProperties.AXIS, Direction.Axis.X));
        // Nothing is in the duct yet, so the click steps from air to the next gas.
        use(player, ItemStack.EMPTY, at(1), Direction.UP);
        assertEquals("Filter: only Exhaust", player.messages().get(0).getString());
        // With only exhaust allowed and the generator feeding air, nothing reaches x 2 in 30
        // ticks.
        tick(level, 30);
        assertEquals(0.0, mass(2), 1.0e-9);

        // A sneaking click turns only-exhaust into block-exhaust, and the goggle tooltip reports
        // the new mode.
        player.setShiftKeyDown(true);
        use(player, ItemStack.EMPTY, at(1), Direction.UP);
        tick(level, 30);
        assertTrue(mass(2) > 1.0, "air passes a filter that blocks exhaust");
        List<Component> lines = new ArrayList<>();
        ((FilterDuctBlockEntity) level.getBlockEntity(at(1))).addToGoggleTooltip(lines, false);
        assertTrue(lines.stream().anyMatch(line -> line.getString().contains("Filter: block Exhaust")));

        // With air in it, the click picks air, the gas actually present.
        player.setShiftKeyDown(false);
        // The filter now holds air, so a plain click selects air instead of stepping onward.
        use(player, ItemStack.EMPTY, at(1), Direction.UP);
        assertEquals(GasTypes.AIR, ((FilterDuctBlockEntity) level.getBlockEntity(at(1))).filterType());
    }

    @Test
    void filterDuctBlockingSteamHoldsItBackAndPassesEveryOtherGas() {
        ServerPlayer player = TestGame.player(level);
        // Plain ducts at x 0 and 2 on either side of the filter.
        for (int x = 0; x <= 2; x += 2) {
            // x takes only 0 and 2, stepping by two over the filter.
            level.setBlockAndUpdate(at(x), CWGasIndex.DUCT.get().defaultBlockState());
        }
        level.setBlockAndUpdate(at(1), CWGasIndex.FILTER_DUCT.get().defaultBlockState().setValue(BlockStateProperties.AXIS, Direction.Axis.X));
        // Steam is put into the filter node itself, so the first click picks steam. The sneaking
        // click then blocks it, and the steam must stay in the filter for 30 ticks.
        GasNetworks.nodeAt(level, at(1)).gasMix().addMass(GasTypes.STEAM, 3.0);
        use(player, ItemStack.EMPTY, at(1), Direction.UP);
        assertEquals("Filter: only Steam", player.messages().get(0).getString());
        player.setShiftKeyDown(true);
        use(player, ItemStack.EMPTY, at(1), Direction.UP);
        tick(level, 30);
        assertEquals(0.0, mass(0) + mass(2), 1.0e-9, "the steam stays in the filter");

        // 3 kg each of steam, air and exhaust go in on the west side; only air and exhaust may
        // show up at x 2.
        for (var gas : List.of(GasTypes.STEAM, GasTypes.AIR, GasTypes.EXHAUST)) {
            GasNetworks.nodeAt(level, at(0)).gasMix().addMass(gas, 3.0);
        }
        tick(level, 30);
        var passed = GasNetworks.nodeAt(level, at(2)).gasMix();
        assertEquals(0.0, passed.massOf(GasTypes.STEAM), 1.0e-9);
        assertTrue(passed.massOf(GasTypes.AIR) > 0.1 && passed.massOf(GasTypes.EXHAUST) > 0.1);
    }

    @Test
    void pumpAt128RpmMovesGasAgainstPressure() {
        // The shaft takes the back; gas comes in from a side and leaves through FACING.
        BlockPos intake = at(1).north();
        // The intake is the duct north of the pump, on a side face, and the pump faces east toward
        // x 2.
        level.setBlockAndUpdate(intake, CWGasIndex.DUCT.get().defaultBlockState());
        level.setBlockAndUpdate(at(1), CWGasIndex.PUMP_DUCT.get().defaultBlockState()
                .setValue(PumpDuctBlock.FACING, Direction.EAST));
        level.setBlockAndUpdate(at(2), CWGasIndex.DUCT.get().defaultBlockState());
        // The intake gets 0.5 kg and the outlet 2.0 kg, so at rest gas flows back from the outlet
        // to the intake.
        GasNetworks.nodeAt(level, intake).gasMix().addMass(GasTypes.AIR, 0.5);
        GasNetworks.nodeAt(level, at(2)).gasMix().addMass(GasTypes.AIR, 2.0);
        PumpDuctBlockEntity pump = (PumpDuctBlockEntity) level.getBlockEntity(at(1));
        tick(level, 20);
        assertTrue(mass(2) < 2.0, "at rest the gas evens out through the pump");
        pump.setSpeed(128);
        // At speed 128 the pump pressure must be exactly half of MAX_PUMP_PRESSURE.
        assertEquals(PumpDuctBlockEntity.MAX_PUMP_PRESSURE / 2, pump.pumpPressure(), 1.0e-6);
        tick(level, 60);
        double left = GasNetworks.nodeAt(level, intake).gasMix().totalMass();
        // After 60 ticks nearly all the gas must sit at the outlet, against its higher pressure.
        // The 2.5 kg total across intake, pump and outlet must hold to within 0.01.
        assertTrue(mass(2) > 2.3 && left < 0.2, left + " -> " + mass(2));
        assertEquals(2.5, left + mass(1) + mass(2), 0.01);
        // The render count on the cached east-facing cog buffer must grow by exactly one across a
        // single render call.
        SuperByteBuffer cog = CachedBuffers.partialFacing(AllPartialModels.MECHANICAL_PUMP_COG, pump.getBlockState(), Direction.EAST);
        int drawn = cog.renders().size();
        new PumpDuctRenderer(new BlockEntityRendererProvider.Context()).render(pump, 0.0F, new PoseStack(),
                new MultiBufferSource.BufferSource(), 0xF000F0, 0);
        assertEquals(drawn + 1, cog.renders().size());
    }

    @Test
    void valveOpensForwardHoldsWhenStoppedAndClosesInReverse() {
        line(CWGasIndex.VALVE_DUCT.get().defaultBlockState().setValue(ValveDuctBlock.SHAFT_ALONG_FIRST, false));
        ValveDuctBlockEntity valve = (ValveDuctBlockEntity) level.getBlockEntity(at(1));
        // A new valve starts shut, so x 2 stays empty for 20 ticks.
        tick(level, 20);
        assertEquals(0.0, mass(2), 1.0e-9, "a new valve is shut");
        // Three ticks at speed 64 open the valve to 0.3, that is 0.1 per tick, and five ticks at
        // speed 0 leave it there.
        valve.setSpeed(64);
        tick(level, 3);
        valve.setSpeed(0);
        tick(level, 5);
        assertEquals(0.3, valve.openness(), 1.0e-9);
        Matrix4f ajar = pointer(valve);
        valve.setSpeed(64);
        tick(level, 40);
        assertTrue(mass(2) > 1.0);
        // Fifteen ticks at -64 must bring openness down to exactly 0, and the pointer pose must
        // differ from the one recorded at 0.3.
        valve.setSpeed(-64);
        tick(level, 15);
        assertEquals(0.0, valve.openness());
        assertFalse(ajar.equals(pointer(valve), 1.0e-3F), "the pointer shows the openness");
        // Clearing x 2 and then ticking shows that the closed valve lets nothing new through.
        GasNetworks.nodeAt(level, at(2)).gasMix().clearMass();
        tick(level, 20);
        assertEquals(0.0, mass(2), 1.0e-9, "a closed valve stops the flow");
    }

    private static Matrix4f pointer(ValveDuctBlockEntity valve) {
        // Renders once and then returns the pose of the last pointer render, the one this call
        // added.
        new ValveDuctRenderer(new BlockEntityRendererProvider.Context()).render(valve, 0.0F, new PoseStack(),
                new MultiBufferSource.BufferSource(), 0xF000F0, 0);
        List<SuperByteBuffer.Render> renders = CachedBuffers.partial(ValveDuctPartials.POINTER, valve.getBlockState()).renders();
        return renders.get(renders.size() - 1).pose();
    }

    @Test
    void redstoneDuctPowerFollowsPressure() {
        line(CWGasIndex.REDSTONE_DUCT.get().defaultBlockState().setValue(BlockStateProperties.AXIS, Direction.Axis.X));
        assertEquals(0, level.getBestNeighborSignal(at(1).north()));
        tick(level, 60);
        double pressure = GasNetworks.nodeAt(level, at(1)).gasMix().pressure(1.0);
        int power = level.getBlockState(at(1)).getValue(BlockStateProperties.POWER);
        // Power equals the pressure in whole standard atmospheres, truncated; for example, 5.7 atm
        // gives power 5.
        assertEquals((int) (pressure / 101325.0), power);
        assertTrue(power >= 5);
        // The block north of the duct reads that same signal, where it read 0 before any gas
        // arrived.
        assertEquals(power, level.getBestNeighborSignal(at(1).north()));
    }
}
