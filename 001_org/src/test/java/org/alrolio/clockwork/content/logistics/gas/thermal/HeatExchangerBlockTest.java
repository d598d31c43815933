/*
 * Places heat exchanger states straight into the test level and checks the nodes and edges that
 * appear in the level's duct network. It uses IConnectableTest helpers to build an exchanger state
 * for an axis and to look up node positions and edges. The tests cover creating and removing a
 * node, swapping a state to the other axis while keeping the same node, and heat flowing over ten
 * ticks between stacked exchangers of equal or different axes.
 */
package org.alrolio.clockwork.content.logistics.gas.thermal;

import static org.alrolio.clockwork.content.logistics.gas.IConnectableTest.edge;
import static org.alrolio.clockwork.content.logistics.gas.IConnectableTest.exchanger;
import static org.alrolio.clockwork.content.logistics.gas.IConnectableTest.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.alrolio.clockwork.ClockworkConfig;
import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.TestGame;
import org.alrolio.kelvin.api.DuctNetwork;
import org.alrolio.kelvin.api.DuctNode;
import org.alrolio.kelvin.api.nodes.PipeDuctNode;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

/** O33: the heat exchanger's node and its life, turning it, and its heat exchange with exchangers beside it. */
class HeatExchangerBlockTest {

    private static final class_2350.class_2351 X = class_2350.class_2351.field_11048;
    private static final class_2350.class_2351 Z = class_2350.class_2351.field_11051;

    @Test
    void placingMakesAPipeNodeAndBreakingRemovesItWithItsEdges() {
        class_3218 level = TestGame.level();
        DuctNetwork<DuctNode> kelvin = ClockworkMod.getKelvin(level);
        class_2338 a = new class_2338(0, 64, 0);
        class_2338 b = a.method_10069(1, 0, 0);
        level.method_8501(a, exchanger(X));
        level.method_8501(b, exchanger(X));

        DuctNode placed = kelvin.getNodeAt(node(level, a));
        assertInstanceOf(PipeDuctNode.class, placed);
        // A placed exchanger takes its volume from the server config and has a heat capacity of
        // 44.9.
        assertEquals(ClockworkConfig.SERVER.getDuctVolme(), placed.getVolume());
        assertEquals(44.9, placed.getHeatCapacity());
        assertNotNull(edge(level, a, b));

        // Removing a takes its node and its edge to b with it. b's node stays.
        level.method_22352(a, false);

        assertNull(kelvin.getNodeAt(node(level, a)));
        assertNull(edge(level, a, b));
        assertNotNull(kelvin.getNodeAt(node(level, b)));
    }

    @Test
    void turningKeepsTheNodeAndConnectsAlongTheNewAxisOnly() {
        class_3218 level = TestGame.level();
        DuctNetwork<DuctNode> kelvin = ClockworkMod.getKelvin(level);
        class_2338 a = new class_2338(0, 64, 0);
        class_2338 east = a.method_10069(1, 0, 0);
        class_2338 south = a.method_10069(0, 0, 1);
        level.method_8501(a, exchanger(X));
        level.method_8501(east, exchanger(X));
        level.method_8501(south, exchanger(Z));
        DuctNode before = kelvin.getNodeAt(node(level, a));

        // Replacing the state with the Z axis, plus one tick, must reuse the node object. Its only
        // edge now goes to the Z exchanger to the south, not the X one to the east.
        level.method_8501(a, exchanger(Z));
        TestGame.tick(1);

        assertSame(before, kelvin.getNodeAt(node(level, a)));
        assertNull(edge(level, a, east));
        assertNotNull(edge(level, a, south));
        assertEquals(1, before.getEdges().size());
    }

    @Test
    void exchangesHeatOnlyWithASameAxisExchangerBesideIt() {
        class_3218 level = TestGame.level();
        DuctNetwork<DuctNode> kelvin = ClockworkMod.getKelvin(level);
        class_2338 a = new class_2338(0, 64, 0);
        class_2338 c = new class_2338(10, 64, 0);
        level.method_8501(a, exchanger(X));
        level.method_8501(a.method_10084(), exchanger(X));
        level.method_8501(c, exchanger(X));
        level.method_8501(c.method_10084(), exchanger(Z));
        double cold = kelvin.getHeatEnergy(node(level, a.method_10084()));
        // 44.9 × 100 of energy at a heat capacity of 44.9 makes a and c 100 K warmer than their
        // neighbours.
        kelvin.modHeatEnergy(node(level, a), 44.9 * 100);
        kelvin.modHeatEnergy(node(level, c), 44.9 * 100);

        TestGame.tick(10);

        double gained = kelvin.getHeatEnergy(node(level, a.method_10084())) - cold;
        assertTrue(gained > 0, "the X exchanger above takes heat");
        // Energy is only moved between a and the block above. Both started at cold, so their sum
        // stays 44.9 × 100 + 2 × cold.
        assertEquals(44.9 * 100 + 2 * cold, kelvin.getHeatEnergy(node(level, a)) + kelvin.getHeatEnergy(node(level, a.method_10084())), 1e-6);
        // The exchanger above c has the other axis, so it must not gain any energy at all.
        assertEquals(cold, kelvin.getHeatEnergy(node(level, c.method_10084())), 1e-9);
    }
}
