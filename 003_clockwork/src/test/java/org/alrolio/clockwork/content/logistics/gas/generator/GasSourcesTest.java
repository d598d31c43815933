/*
 * Tests each gas source block by placing it in the test level, running ticks, and reading the gas
 * mix of the network node at a position through GasNetworks.nodeAt. The compressor and intake get
 * shaft speeds directly through setSpeed. The coal burner and creative generator are used by a
 * test player holding items. The steam generator sits on a boiler built from a burner, a tank and
 * a steam engine. Results are checked as masses per gas type, temperature, pressure, status
 * values, chat messages, tooltip lines and recorded particle effects.
 */
package org.alrolio.clockwork.content.logistics.gas.generator;

import static org.alrolio.clockwork.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasMix;
import org.alrolio.clockwork.content.logistics.gas.GasNetworks;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.compressor.AirCompressorBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.compressor.AirCompressorBlockEntity.CompressorStatus;
import org.alrolio.clockwork.content.logistics.gas.compressor.client.AirCompressorRenderer;
import org.alrolio.clockwork.content.logistics.gas.intake.IntakeBlockEntity;
import org.junit.jupiter.api.Test;

/** Gas sources: G12 (air compressor), G13 (intake), G14 (creative generator), G15 (coal burner), G16 (steam generator). */
class GasSourcesTest {

    /**
     * Tank and burner blocks are built here from fresh properties, so the steam test can place a
     * tank and a burner carrying a heat level. Being static, one instance of each serves every
     * test.
     */
    private static final FluidTankBlock BOILER = new FluidTankBlock(BlockBehaviour.Properties.of());
    private static final BlazeBurnerBlock BURNER = new BlazeBurnerBlock(BlockBehaviour.Properties.of());

    private final ServerLevel level = TestGame.level();

    /**
     * Returns the mix of whichever node GasNetworks reports at pos. This lets the tests read the
     * compressor's own node as well as a duct's.
     */
    private GasMix mix(BlockPos pos) {
        return GasNetworks.nodeAt(level, pos).gasMix();
    }

    /**
     * Places state, then casts the block entity to whatever type the caller assigns. The cast is
     * unchecked, so a wrong type surfaces as a ClassCastException at the call site, not here.
     */
    private <T> T place(BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        level.setBlockAndUpdate(pos, state);
        @SuppressWarnings("unchecked") T be = (T) level.getBlockEntity(pos);
        return be;
    }

    @Test
    void compressorFillsADuctUntilItsMaximumAndNeedsOpenSky() {
        BlockPos pos = new BlockPos(0, 64, 0);
        AirCompressorBlockEntity compressor = place(pos, CWGasIndex.AIR_COMPRESSOR.get().defaultBlockState());
        level.setBlockAndUpdate(pos.east(), CWGasIndex.DUCT.get().defaultBlockState());
        // At speed 64 the compressor is expected to add 64 × 1e-4 kg a tick. Its output is then
        // summed over its own node and the duct's.
        compressor.setSpeed(64);
        tick(level, 40);
        assertEquals(CompressorStatus.ACTIVE, compressor.status());
        double made = mix(pos).totalMass() + mix(pos.east()).totalMass();
        // This expects 39 productive ticks out of 40, with two ticks of slack: 39 × 64 × 1e-4 =
        // 0.2496 kg, plus or minus 0.0128 kg.
        assertEquals(39 * 64 * 1.0e-4, made, 2 * 64 * 1.0e-4);
        assertTrue(mix(pos.east()).massOf(GasTypes.AIR) > 0.0);
        // At y 64 the intake must contain no aether at all; the high compressor below is the
        // contrast.
        assertEquals(0.0, mix(pos).massOf(GasTypes.AETHER));
        // Drawn a frame each game tick, the bag inflates with the shaft and bursts in a puff of steam.
        AirCompressorRenderer renderer = new AirCompressorRenderer(new BlockEntityRendererProvider.Context());
        // Each pass advances one tick, then renders one frame at partial tick 1. The loop stops
        // once the burst flag is set, and the 30-frame limit keeps it from running forever.
        for (int frame = 0; frame < 30 && !compressor.hasClientBurst(); frame++) {
            tick(level, 1);
            renderer.render(compressor, 1.0F, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0, 0);
        }
        assertTrue(compressor.hasClientBurst());
        // The burst is counted through level effects of kind "particle"; exactly 36 are expected.
        assertEquals(36, level.effects().stream().filter(effect -> effect.kind().equals("particle")).count());

        // Adding 10 kg of air to the compressor's node pushes it past the limit, so the next tick
        // reports EXHAUSTED.
        mix(pos).addMass(GasTypes.AIR, 10.0);
        tick(level, 1);
        assertEquals(CompressorStatus.EXHAUSTED, compressor.status());
        // A slab directly above covers the compressor's sky, so the status becomes OBSTRUCTED.
        level.setBlockAndUpdate(pos.above(), Blocks.OAK_SLAB.defaultBlockState());
        tick(level, 1);
        assertEquals(CompressorStatus.OBSTRUCTED, compressor.status());
        // With speed 0 and the slab removed in the same step, the status falls to INACTIVE.
        compressor.setSpeed(0);
        level.removeBlock(pos.above(), false);
        tick(level, 1);
        assertEquals(CompressorStatus.INACTIVE, compressor.status());

        // Where the air is thin, part of the intake is aether.
        BlockPos high = new BlockPos(0, 250, 0);
        // At y 250 the same compressor takes in both aether and air.
        AirCompressorBlockEntity thin = place(high, CWGasIndex.AIR_COMPRESSOR.get().defaultBlockState());
        thin.setSpeed(64);
        tick(level, 10);
        assertTrue(mix(high).massOf(GasTypes.AETHER) > 0.0 && mix(high).massOf(GasTypes.AIR) > 0.0);
    }

    @Test
    void intakeDrawsAirWithSpeedAndAmbientDensity() {
        BlockPos low = new BlockPos(0, 64, 0), high = new BlockPos(0, 192, 0);
        IntakeBlockEntity ground = place(low, CWGasIndex.INTAKE.get().defaultBlockState());
        IntakeBlockEntity mountain = place(high, CWGasIndex.INTAKE.get().defaultBlockState());
        // The ground intake turns at -64 and the mountain one at +64. The tooltip below still
        // reads 64 RPM for the negative speed.
        ground.setSpeed(-64);
        mountain.setSpeed(64);
        tick(level, 20);
        // At y 64 each tick draws half of speed × 1e-4 kg, so 20 ticks give 20 × 0.5 × 64 × 1e-4 =
        // 0.064 kg of air.
        assertEquals(20 * 0.5 * 64 * 1.0e-4, mix(low).massOf(GasTypes.AIR), 1.0e-6);
        // At y 192 the mountain intake collects half the ground amount, 0.032 kg, at the same
        // speed.
        assertEquals(mix(low).totalMass() / 2, mix(high).totalMass(), 1.0e-6);
        List<Component> lines = new ArrayList<>();
        ground.addToGoggleTooltip(lines, false);
        // The first tooltip line is compared exactly, including its four leading spaces.
        assertEquals("    Intake: 64 RPM", lines.get(0).getString());
    }

    @Test
    void creativeGeneratorHoldsItsGasAndTheWrenchCyclesIt() {
        ServerPlayer player = TestGame.player(level);
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, CWGasIndex.CREATIVE_GENERATOR.get().defaultBlockState());
        tick(level, 2);
        // The configured 1 013 250 Pa at 293 K: ten times the ambient pressure.
        assertEquals(1_013_250.0, mix(pos).pressure(GasNetworks.nodeAt(level, pos).gasCapacityKg()), 1.0);
        // Each use cycles the gas: the wrench moves it to Exhaust, then an empty-hand use moves it
        // on to Steam. Each use adds one chat message.
        TestGame.use(player, new ItemStack(AllItems.WRENCH.get()), pos, Direction.UP);
        assertEquals("Gas: Exhaust", player.messages().get(0).getString());
        TestGame.use(player, ItemStack.EMPTY, pos, Direction.UP);
        assertEquals("Gas: Steam", player.messages().get(1).getString());
        tick(level, 2);
        // Two ticks after switching, the mix holds equal masses of steam and air, within 1e-9 kg.
        assertEquals(mix(pos).massOf(GasTypes.AIR), mix(pos).massOf(GasTypes.STEAM), 1.0e-9);
    }

    @Test
    void coalBurnerHeatsItsGasWhileTheFuelLasts() {
        ServerPlayer player = TestGame.player(level);
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, CWGasIndex.COAL_BURNER.get().defaultBlockState());
        // One kilogram of air gives the burner gas to heat.
        mix(pos).addMass(GasTypes.AIR, 1.0);
        ItemStack coal = new ItemStack(Items.COAL, 2);
        // Using a stack of two coal takes exactly one.
        TestGame.use(player, coal, pos, Direction.UP);
        assertEquals(1, coal.getCount());
        ItemStack sugar = new ItemStack(Items.SUGAR);
        TestGame.use(player, sugar, pos, Direction.UP);
        assertEquals(1, sugar.getCount(), "what does not burn is not taken");
        // One tick lets the fuel catch. Heat capacity and temperature are then read just before
        // the next tick, so a single tick's rise can be checked.
        tick(level, 1);
        double capacity = mix(pos).nodeHeatCapacity();
        double before = mix(pos).temperature();
        tick(level, 1);
        // The default cap of 10 000 J a tick, less the drift to ambient.
        assertEquals(before + 10_000.0 / capacity, mix(pos).temperature(), 0.02 * (before - 293.0) + 1.0);
        tick(level, 1600);
        // After 1600 more ticks the gas must sit at 850 K, within 15 K.
        assertEquals(850.0, mix(pos).temperature(), 15.0);
        tick(level, 400);
        // After another 400 ticks the gas must have dropped below 400 K.
        assertTrue(mix(pos).temperature() < 400.0, "the fire went out");
    }

    @Test
    void steamGeneratorOnAHeatedBoilerMakesSteam() {
        BlockPos tank = new BlockPos(0, 64, 0), generator = tank.east();
        // A KINDLED burner goes under the tank, and a steam engine beside it completes the boiler
        // layout this test uses.
        level.setBlockAndUpdate(tank.below(), BURNER.defaultBlockState()
                .setValue(BlazeBurnerBlock.HEAT_LEVEL, BlazeBurnerBlock.HeatLevel.KINDLED));
        level.setBlockAndUpdate(tank, BOILER.defaultBlockState());
        level.setBlockAndUpdate(tank.north(), AllBlocks.STEAM_ENGINE.get().defaultBlockState());
        // The player clicks the tank's east face, so the generator lands at tank.east() and must
        // face EAST.
        TestGame.place(TestGame.player(level), CWGasIndex.STEAM_GENERATOR.get(), tank, Direction.EAST);
        assertEquals(Direction.EAST, SteamGeneratorBlock.getFacing(level.getBlockState(generator)));
        tick(level, 30);
        double steam = mix(generator).massOf(GasTypes.STEAM);
        assertTrue(steam > 0.5, "steam: " + steam);
        // The steam's temperature must equal 80 × 100^0.34, about 383 K, within 1 K.
        assertEquals(80 * Math.pow(100.0, 0.34), mix(generator).temperature(), 1.0);

        // The burner is removed and 20 ticks let the boiler cool. The mix is then emptied, so the
        // last five ticks show whether any new steam appears.
        level.setBlockAndUpdate(tank.below(), Blocks.AIR.defaultBlockState());
        tick(level, 20);
        mix(generator).clearMass();
        tick(level, 5);
        assertEquals(0.0, mix(generator).totalMass(), "a cold boiler makes no steam");
    }
}
