/*
 * Places radiators in the test level and follows the heat energy of their nodes tick by tick. A
 * radiator pulls its node toward the air temperature reported for its height, changing it only
 * once per 10 ticks. It leaves a node whose energy was halved unchanged and does nothing when the
 * configured coefficient is zero. On a ship, the air temperature is taken at the ship's height in
 * the world. The last test forces an edge toward a neighbour that refuses that face and checks
 * that a neighbour update removes it.
 */
package org.alrolio.clockwork.content.logistics.gas.thermal;

import static org.alrolio.clockwork.content.logistics.gas.IConnectableTest.edge;
import static org.alrolio.clockwork.content.logistics.gas.IConnectableTest.exchanger;
import static org.alrolio.clockwork.content.logistics.gas.IConnectableTest.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkConfig;
import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.TestGame;
import org.alrolio.kelvin.api.ConnectionType;
import org.alrolio.kelvin.api.DuctNetwork;
import org.alrolio.kelvin.api.DuctNode;
import org.alrolio.kelvin.api.DuctNodePos;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.core.api.ships.properties.ShipPose;
import org.alrolio.kelvin.api.edges.PipeDuctEdge;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3i;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

/** O34: a radiator cools its node toward the air at its height once every 10 ticks, and drops refused edges. */
class RadiatorBlockEntityTest {

    private static DuctNodePos placeRadiator(class_3218 level, class_2338 pos) {
        level.method_8501(pos, ClockworkBlocks.RADIATOR.getDefaultState());
        return node(level, pos);
    }

    @Test
    void coolsAHotNodeTowardTheAirAtItsHeightOncePerInterval() {
        class_3218 level = TestGame.level();
        DuctNetwork<DuctNode> kelvin = ClockworkMod.getKelvin(level);
        DuctNodePos node = placeRadiator(level, new class_2338(0, 200, 0));
        kelvin.modHeatEnergy(node, 44.9 * 100);
        // The air temperature is read at y 200.5, the height of the block's centre.
        double air = level.getShipObjectWorld().getAerodynamicUtils().getAirTemperatureForY(200.5, level.getDimensionIdNonnull());

        int drops = 0;
        double expected = 0;
        // 20 single ticks should hold exactly two changes, one per 10-tick interval, wherever the
        // first one falls.
        for (int i = 0; i < 20; i++) {
            double before = kelvin.getHeatEnergy(node);
            double capacity = kelvin.getNodeHeatCapacity(node);
            TestGame.tick(1);
            if (kelvin.getHeatEnergy(node) != before) {
                drops++;
                // Exponential approach to the air temperature: T = before / capacity, and the node
                // loses capacity × (T − air) × (1 − e^(−10 × 0.5 / capacity)). The 10.0 matches
                // the coefficient the config is reset to below.
                expected = before - capacity * (before / capacity - air) * (1 - Math.exp(-10.0 * 0.5 / capacity));
                assertEquals(expected, kelvin.getHeatEnergy(node), 1e-6);
            }
        }
        assertEquals(2, drops);
    }

    @Test
    void neverWarmsANodeAndDoesNothingWithoutACoefficient() {
        class_3218 level = TestGame.level();
        DuctNetwork<DuctNode> kelvin = ClockworkMod.getKelvin(level);
        DuctNodePos cold = placeRadiator(level, new class_2338(0, 64, 0));
        // Halving the node's energy halves its temperature. The radiator must leave this cold node
        // as it is.
        kelvin.modHeatEnergy(cold, -kelvin.getHeatEnergy(cold) / 2);
        double coldEnergy = kelvin.getHeatEnergy(cold);
        TestGame.tick(10);
        assertEquals(coldEnergy, kelvin.getHeatEnergy(cold));

        DuctNodePos hot = placeRadiator(level, new class_2338(10, 64, 0));
        kelvin.modHeatEnergy(hot, 44.9 * 100);
        double hotEnergy = kelvin.getHeatEnergy(hot);
        // The finally block restores the coefficient to 10.0 even if ticking fails, so later tests
        // see the usual value.
        ClockworkConfig.SERVER.setRadiatorHeatTransferCoefficient(0.0);
        try {
            TestGame.tick(10);
        } finally {
            ClockworkConfig.SERVER.setRadiatorHeatTransferCoefficient(10.0);
        }
        assertEquals(hotEnergy, kelvin.getHeatEnergy(hot));
    }

    @Test
    void onAShipTheAirIsTakenAtTheWorldHeight() {
        class_3218 level = TestGame.level();
        DuctNetwork<DuctNode> kelvin = ClockworkMod.getKelvin(level);
        LoadedServerShip ship = level.getShipObjectWorld().createNewShipAtBlock(new Vector3i(0, 64, 0), true, 1.0, level.getDimensionIdNonnull());
        ship.setStatic(true);
        // The ship is static and moved to a world height of 20000.5. The radiator is then placed
        // at its claim's centre block, at shipyard y 64.
        ship.setTransform(new ShipPose(new Vector3d(0.5, 20000.5, 0.5), new Quaterniond(), new Vector3d(1.0), ship.getTransform().getPivot()));
        DuctNodePos node = placeRadiator(level, new class_2338(ship.getClaim().getCenterBlockX(), 64, ship.getClaim().getCenterBlockZ()));
        // 250 K: colder than the air at the shipyard's height, warmer than the air at the ship's.
        kelvin.modHeatEnergy(node, 44.9 * 250 - kelvin.getHeatEnergy(node));

        TestGame.tick(10);

        // Losing energy proves the radiator used the colder air at the ship's world height.
        assertTrue(kelvin.getHeatEnergy(node) < 44.9 * 250);
    }

    @Test
    void aFaceTheNeighbourRefusesLosesItsEdge() {
        class_3218 level = TestGame.level();
        DuctNetwork<DuctNode> kelvin = ClockworkMod.getKelvin(level);
        class_2338 r = new class_2338(0, 64, 0);
        placeRadiator(level, r);
        level.method_8501(r.method_10084(), exchanger(class_2350.class_2351.field_11048));
        level.method_8501(r.method_10069(1, 0, 0), exchanger(class_2350.class_2351.field_11048));
        // The X-axis exchanger to the east links to the radiator on its own.
        assertNotNull(edge(level, r, r.method_10069(1, 0, 0)));
        // The edge to the exchanger above is forced in by hand. It is the edge that the neighbour
        // update must remove.
        kelvin.addEdge(node(level, r), node(level, r.method_10084()),
                new PipeDuctEdge(ConnectionType.PIPE, node(level, r), node(level, r.method_10084()), 0.3125, 0.375));

        // The update names the block above as its source. Only that face's edge is dropped; the
        // east edge stays.
        level.method_8492(r, ClockworkBlocks.HEAT_EXCHANGER.get(), r.method_10084());

        assertNull(edge(level, r, r.method_10084()));
        assertNotNull(edge(level, r, r.method_10069(1, 0, 0)));
    }
}
