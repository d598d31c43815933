/*
 * Places gas blocks along a row at y=64 on the shared TestGame level and finds their nodes with
 * GasNetworks.nodeAt. The node tests check four things. Flow runs from a creative generator
 * through ducts into a tank, and the goggles readout reports it. Each exchange is capped at a
 * quarter of the smaller capacity. Heat spreads between ducts and drifts back to ambient. Clients
 * are resynced only after a large enough change. The last test works on GasMix objects alone,
 * checking heat-capacity blending, pressure and a save/load round trip.
 */
package org.alrolio.clockwork.content.logistics.gas;

import static org.alrolio.clockwork.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.logistics.gas.duct.GasDuctBlockEntity;
import org.junit.jupiter.api.Test;

/** The gas network and its mixes: G1 (flow, heat, limits, sync), G2 (mix rules), G3 (goggle readout). */
class GasNetworkTest {

    /**
     * JUnit makes a new instance for each test, so every test fetches the level afresh.
     */
    private final ServerLevel level = TestGame.level();

    private static BlockPos at(int x) {
        return new BlockPos(x, 64, 0);
    }

    private GasNode node(int x) {
        return GasNetworks.nodeAt(level, at(x));
    }

    private void place(int x, net.minecraft.world.level.block.Block block) {
        level.setBlockAndUpdate(at(x), block.defaultBlockState());
    }

    @Test
    void generatorFillsATankThroughThreeDuctsAndTheGogglesReportIt() {
        place(0, CWGasIndex.CREATIVE_GENERATOR.get());
        for (int x = 1; x <= 3; x++) {
            place(x, CWGasIndex.DUCT.get());
        }
        TestGame.place(TestGame.player(level), CWGasIndex.DUCT_TANK.get(), at(4), Direction.UP);
        tick(level, 20);
        // Pressure is computed from the node's mix over its own capacity. After 20 ticks it must
        // be above 0, and it must keep rising over the next 100 ticks.
        double early = node(4).gasMix().pressure(node(4).gasCapacityKg());
        tick(level, 100);
        double later = node(4).gasMix().pressure(node(4).gasCapacityKg());
        assertTrue(early > 0.0 && later > early, early + " then " + later);

        List<Component> lines = new ArrayList<>();
        ((GasNodeBlockEntity) level.getBlockEntity(at(4))).addToGoggleTooltip(lines, false);
        String text = lines.stream().map(Component::getString).reduce("", String::concat);
        // %.0f rounds to whole pascals, and nothing ticks between the reading and the tooltip, so
        // the same value appears in the text.
        assertTrue(text.contains(String.format("Pressure: %.0f Pa", later)), text);
        assertTrue(text.contains("Air: ") && text.contains("Temperature: 293.0 K") && text.contains("Total: "), text);
    }

    @Test
    void flowIsCappedAtAQuarterOfTheSmallerCapacityAndDevicesNeedAPipeBetween() {
        place(0, CWGasIndex.CREATIVE_GENERATOR.get());
        place(1, CWGasIndex.DUCT.get());
        place(3, CWGasIndex.CREATIVE_GENERATOR.get());
        // The backtank takes gas from below, but only through a pipe.
        level.setBlockAndUpdate(at(3).above(), CWGasIndex.GAS_BACKTANK.get().defaultBlockState());
        // Nodes join on their first tick; the first exchange fills the duct by the cap, not by the 1 MPa.
        for (int i = 0; i < 5 && node(1).gasMix().isEmpty(); i++) {
            tick(level, 1);
        }
        // With a duct capacity C, the first exchange moves exactly 0.25·C kg, however high the
        // generator's pressure is.
        assertEquals(0.25 * node(1).gasCapacityKg(), node(1).gasMix().totalMass(), 1.0e-9);
        tick(level, 20);
        assertEquals(0.0, GasNetworks.nodeAt(level, at(3).above()).gasMix().totalMass(), 1.0e-12, "two devices side by side share nothing");
    }

    @Test
    void heatConductsAlongDuctsAndDriftsToAmbient() {
        place(1, CWGasIndex.DUCT.get());
        place(2, CWGasIndex.DUCT.get());
        for (int x = 1; x <= 2; x++) {
            // Both ducts hold 0.5 kg of air; only the first is heated, from the 293 K default to
            // 600 K.
            node(x).gasMix().addMass(GasTypes.AIR, 0.5);
        }
        node(1).gasMix().setTemperature(600.0);
        tick(level, 3);
        double hot = node(1).gasMix().temperature();
        double cold = node(2).gasMix().temperature();
        // After 3 ticks heat has moved: the hot duct is below 600 K and the cold one is above 293
        // K.
        assertTrue(hot < 600.0 && cold > 293.0, hot + " " + cold);
        tick(level, 400);
        assertEquals(node(1).gasMix().temperature(), node(2).gasMix().temperature(), 0.5);
        // Within 0.5 K of each other after 400 more ticks, and both below the cold duct's early
        // reading, so the pair loses heat as well as sharing it.
        assertTrue(node(2).gasMix().temperature() < cold, "both settle back towards 293 K");
    }

    @Test
    void clientsAreResyncedOnlyWhenValuesMoveBeyondTheirSteps() {
        place(1, CWGasIndex.DUCT.get());
        GasDuctBlockEntity duct = (GasDuctBlockEntity) level.getBlockEntity(at(1));
        // 11 ticks let the initial sync settle before the send count is taken.
        tick(level, 11);
        int sent = duct.sentDataCount();
        // 1e-5 kg of air is below the step, so 10 ticks send nothing.
        duct.gasMix().addMass(GasTypes.AIR, 1.0e-5);
        tick(level, 10);
        assertEquals(sent, duct.sentDataCount(), "a trace below the steps is not sent");
        duct.gasMix().addMass(GasTypes.STEAM, 0.2);
        tick(level, 10);
        // 0.2 kg of steam crosses the step and causes exactly one send, whose data holds that
        // steam mass.
        assertEquals(sent + 1, duct.sentDataCount());
        GasMix synced = new GasMix();
        synced.load(duct.lastSentData());
        assertEquals(0.2, synced.massOf(GasTypes.STEAM), 1.0e-9);
    }

    @Test
    void mixesBlendByHeatCapacityAndSurviveSaving() {
        GasMix mix = new GasMix();
        mix.addMass(GasTypes.AIR, 1.0);
        mix.addMass(GasTypes.STEAM, 0.5);
        GasMix hot = new GasMix();
        hot.addMass(GasTypes.AIR, 1.0);
        hot.setTemperature(400.0);
        double cap = mix.nodeHeatCapacity();
        // The expected blend is the heat-capacity-weighted mean: the mix at 293 K and the hot air
        // at 400 K, each weighted by its own capacity.
        double expected = (cap * 293.0 + hot.heatCapacity() * 400.0) / (cap + hot.heatCapacity());
        mix.absorb(hot);
        assertEquals(expected, mix.temperature(), 1.0e-6);
        // At capacity 1.0 the mix holds 2.5 kg (1 + 0.5 + 1), so the pressure is 101325 × 2.5 × T
        // / 293. At 293 K that would be 253312.5 Pa.
        assertEquals(101325.0 * 2.5 * expected / 293.0, mix.pressure(1.0), 1.0e-3);
        // A kilogram of steam takes about twice the heat per kelvin of a kilogram of air, so it
        // pulls the blend past the middle of the two temperatures.
        GasMix air = new GasMix();
        air.addMass(GasTypes.AIR, 1.0);
        GasMix steam = new GasMix();
        steam.addMass(GasTypes.STEAM, 1.0);
        steam.setTemperature(400.0);
        air.absorb(steam);
        // Equal masses, but steam's larger heat capacity pulls the result above the midpoint of
        // 346.5 K.
        assertTrue(air.temperature() > (293.0 + 400.0) / 2, "blend at " + air.temperature());

        CompoundTag tag = new CompoundTag();
        mix.save(tag);
        GasMix loaded = new GasMix();
        loaded.load(tag);
        // Steam mass and temperature come back exactly, with no tolerance.
        assertEquals(0.5, loaded.massOf(GasTypes.STEAM));
        assertEquals(mix.temperature(), loaded.temperature());
        // Ambient air density at y=192 is 0.5, to within 1e-9.
        assertEquals(0.5, GasPhysics.ambientAirDensity(level, new BlockPos(0, 192, 0)), 1.0e-9);
    }
}
