/*
 * Tests the two heat engines by placing each in the shared test level, giving it hot gas, running
 * game ticks through TestGame.tick, and then reading back speed, efficiency, stress capacity,
 * goggle tooltip text and what the client renderers drew. The sterling test writes 1 kg of air at
 * 1100 K straight into the engine's own gas mix. The gas-engine test instead builds a five-block
 * row, so gas flows from a creative generator through the engine to an exhaust. Renderer checks
 * count the renders recorded on a cached buffer before and after one render call. The gas-engine
 * test raises a server config value and sets it back in a finally block.
 */
package org.alrolio.clockwork.content.logistics.gas.engine;

import static org.alrolio.clockwork.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.engine.client.GasEngineRenderer;
import org.alrolio.clockwork.content.logistics.gas.engine.client.SterlingEngineRenderer;
import org.junit.jupiter.api.Test;

/** Heat engines: G17 (sterling engine) and G18 (gas engine). */
class EnginesTest {

    /**
     * Initialised per test instance, and JUnit makes a new instance for each test method by
     * default, so each test takes its level from its own TestGame.level() call.
     */
    private final ServerLevel level = TestGame.level();

    /**
     * Joins each line's getString() with a newline after every line, so assertions can search the
     * whole tooltip with contains and print it on failure. An empty list gives an empty string.
     */
    private static String text(List<Component> lines) {
        return lines.stream().map(Component::getString).reduce("", (a, b) -> a + b + "\n");
    }

    @Test
    void hotGasTurnsASterlingEngineAtTheSpeedOfItsEfficiencyStep() {
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, CWGasIndex.STERLING_ENGINE.get().defaultBlockState()
                .setValue(SterlingEngineBlock.FACING, Direction.EAST));
        // The cast assumes the placed block's entity is a SterlingEngineBlockEntity; a wrong type
        // fails here with a ClassCastException.
        SterlingEngineBlockEntity engine = (SterlingEngineBlockEntity) level.getBlockEntity(pos);
        engine.gasMix().addMass(GasTypes.AIR, 1.0);
        engine.gasMix().setTemperature(1100.0);
        // The gas cools while these ticks run, which is why the expected efficiency below is
        // computed from the live temperature rather than from the starting 1100 K.
        tick(level, 11);
        // 20 steps of 60 K above 290 K: about 1050 K by the first lazy tick is step 12, 60 %.
        float efficiency = engine.efficiency();
        // Expected efficiency is the whole number of 60 K steps above 290 K, out of 20. At 1050 K
        // that is (int)(760 / 60) = 12 steps, and 12 / 20 = 0.6. The 0.051 tolerance lets the
        // engine be one step off either way.
        assertEquals((int) ((engine.gasMix().temperature() - 290.0) / 60.0) / 20.0F, efficiency, 0.051F);
        assertTrue(efficiency >= 0.5F && efficiency < 1.0F, "efficiency " + efficiency);
        // Only the magnitude is checked, so the sign of the engine's direction does not matter.
        // The same 48 RPM is expected anywhere in the 50 % to under 100 % band asserted above.
        assertEquals(48.0F, Math.abs(engine.getSpeed()));
        // The half-shaft partial facing EAST is fetched before rendering, so its render count can
        // be compared afterwards; exactly one more render means the renderer drew it once.
        SuperByteBuffer shaft = CachedBuffers.partialFacing(AllPartialModels.SHAFT_HALF, engine.getBlockState(), Direction.EAST);
        int drawn = shaft.renders().size();
        new SterlingEngineRenderer(new BlockEntityRendererProvider.Context()).render(engine, 0.0F, new PoseStack(),
                new MultiBufferSource.BufferSource(), 0xF000F0, 0);
        assertEquals(drawn + 1, shaft.renders().size(), "the output half shaft is drawn out of FACING");
        // Added stress capacity is the whole part of efficiency times 16384, divided by the 48 RPM
        // speed. At 0.6 that is floor(9830.4) / 48 = 9830 / 48, about 204.79.
        assertEquals((float) (Math.floor(efficiency * 16384) / 48.0), engine.calculateAddedStressCapacity(), 1.0e-3F);
        List<Component> lines = new ArrayList<>();
        engine.addToGoggleTooltip(lines, false);
        // The tooltip bar has one '|' per twentieth of efficiency, rounded, so 0.6 gives 12 bars.
        assertTrue(text(lines).contains("Efficiency: " + "|".repeat(Math.round(efficiency * 20))), text(lines));

        // Running draws heat, so the engine steps down and at last stops.
        tick(level, 600);
        // 600 ticks give the heat drain time to bring the gas to within 70 K of the 290 K base.
        assertTrue(engine.gasMix().temperature() < 360.0);
        assertEquals(0.0F, engine.getSpeed());
    }

    @Test
    void hotGasFlowingThroughAGasEngineRatesItsEfficiency() {
        // The creative generator's output temperature is read from server config. It is raised to
        // 1300 K here, and the finally block sets it back to 293.0 even when an assertion fails.
        ClockworkConfig.server().creativeGasGeneratorTemperature.set(1300.0);
        try {
            // Builds x 0 to 4 at y 64 as generator, duct, engine, duct, exhaust, so gas can flow
            // along the row out through the exhaust.
            for (int x = 0; x < 5; x++) {
                level.setBlockAndUpdate(new BlockPos(x, 64, 0), (x == 0 ? CWGasIndex.CREATIVE_GENERATOR
                        : x == 2 ? CWGasIndex.GAS_ENGINE : x == 4 ? CWGasIndex.EXHAUST : CWGasIndex.DUCT)
                        .get().defaultBlockState());
            }
            // The engine and exhaust are placed again with explicit orientation: the engine's AXIS
            // along X to line up with the row, and the exhaust FACING EAST, away from the last
            // duct.
            level.setBlockAndUpdate(new BlockPos(2, 64, 0), CWGasIndex.GAS_ENGINE.get().defaultBlockState()
                    .setValue(BlockStateProperties.AXIS, Direction.Axis.X));
            level.setBlockAndUpdate(new BlockPos(4, 64, 0), CWGasIndex.EXHAUST.get().defaultBlockState()
                    .setValue(BlockStateProperties.FACING, Direction.EAST));
            // Forty ticks let gas flow through the row before the engine is read.
            tick(level, 40);
            GasEngineBlockEntity engine = (GasEngineBlockEntity) level.getBlockEntity(new BlockPos(2, 64, 0));
            float total = engine.totalEfficiency();
            // The temperature-only efficiency comes from the static GasEngineLogic rule applied to
            // the engine's current gas. The total must reach at least 80 % of it.
            float temperature = GasEngineLogic.temperatureEfficiency(engine.gasMix().temperature());
            // The flow through it is near the full-efficiency flow, so the total follows the temperature.
            assertTrue(temperature > 0.5F && total > 0.8F * temperature, total + " of " + temperature);
            List<Component> lines = new ArrayList<>();
            engine.addToGoggleTooltip(lines, false);
            assertTrue(text(lines).contains("Flowrate: |") && text(lines).contains("Engine Output: "), text(lines));
            new GasEngineRenderer(new BlockEntityRendererProvider.Context()).render(engine, 0.0F, new PoseStack(),
                    new MultiBufferSource.BufferSource(), 0xF000F0, 0);
            // The last render recorded on the GLOW partial is the one this render call made. A
            // nonzero value in the low eight bits of its colour marks the engine as glowing.
            List<SuperByteBuffer.Render> glow = CachedBuffers.partial(GasEnginePartials.GLOW, engine.getBlockState()).renders();
            assertTrue((glow.get(glow.size() - 1).color() & 0xFF) > 0, "a hot engine glows");
        } finally {
            ClockworkConfig.server().creativeGasGeneratorTemperature.set(293.0);
        }
    }
}
