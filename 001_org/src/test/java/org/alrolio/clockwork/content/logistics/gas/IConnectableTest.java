/*
 * Places heat exchangers and ducts and checks the edges that the level's Kelvin network gets
 * between neighbours. A metal pipe edge appears only where both blocks accept the shared face, and
 * an existing edge stays when a neighbour is set. Duct connection properties change only on faces
 * both sides join. Helpers build an exchanger state on an axis, turn a position into a DuctNodePos
 * with the level's dimension id, and look up the edge between two positions.
 */
package org.alrolio.clockwork.content.logistics.gas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.logistics.gas.duct.DuctBlock;
import org.alrolio.clockwork.content.logistics.gas.smart.ClockworkSmartEdge;
import org.alrolio.kelvin.api.ConnectionType;
import org.alrolio.kelvin.api.DuctEdge;
import org.alrolio.kelvin.api.DuctNodePos;
import org.alrolio.kelvin.api.edges.PipeDuctEdge;
import org.alrolio.kelvin.util.KelvinExtensions;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2465;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/** O32: node blocks join a face only when both sides agree, by a metal pipe edge or by reshaping a duct. */
public class IConnectableTest {

    public static class_2680 exchanger(class_2350.class_2351 axis) {
        return ClockworkBlocks.HEAT_EXCHANGER.getDefaultState().method_11657(class_2465.field_11459, axis);
    }

    public static DuctNodePos node(class_3218 level, class_2338 pos) {
        // The node pairs the position with the dimension's identifier, so equal positions in
        // different dimensions are different nodes.
        return KelvinExtensions.INSTANCE.toDuctNodePos(pos, level.method_27983().method_29177());
    }

    public static DuctEdge edge(class_3218 level, class_2338 a, class_2338 b) {
        // Returns null when the two nodes share no edge, which the refusal tests rely on.
        return ClockworkMod.getKelvin(level).getEdgeBetween(node(level, a), node(level, b));
    }

    @Test
    void nodeBlocksThatBothAgreeGetAMetalPipeEdge() {
        class_3218 level = TestGame.level();
        class_2338 a = new class_2338(0, 64, 0);
        level.method_8501(a, exchanger(class_2350.class_2351.field_11048));
        // Two X-axis exchangers adjacent along x, so both accept the shared east–west face.
        level.method_8501(a.method_10069(1, 0, 0), exchanger(class_2350.class_2351.field_11048));

        DuctEdge edge = edge(level, a, a.method_10069(1, 0, 0));
        assertInstanceOf(PipeDuctEdge.class, edge);
        assertEquals(ConnectionType.PIPE, edge.getType());
        assertEquals(400.0, edge.getThermalConductivity());
        // The expected conductance is π × 0.09765625 / 0.375 ≈ 0.818.
        assertEquals(Math.PI * 0.3125 * 0.3125 / 0.375, edge.conductance(), 1e-12);
    }

    @Test
    void aFaceThatEitherSideRefusesGetsNoEdge() {
        class_3218 level = TestGame.level();
        class_2338 a = new class_2338(0, 64, 0);
        level.method_8501(a, exchanger(class_2350.class_2351.field_11048));
        // East of a along its axis, but turned to Z: the neighbour refuses its west face.
        level.method_8501(a.method_10069(1, 0, 0), exchanger(class_2350.class_2351.field_11051));
        // Above a, on the X axis: the neighbour would join, a refuses its top face.
        level.method_8501(a.method_10084(), exchanger(class_2350.class_2351.field_11048));

        assertNull(edge(level, a, a.method_10069(1, 0, 0)));
        assertNull(edge(level, a, a.method_10084()));
    }

    @Test
    void anEdgeThatExistsIsKept() {
        class_3218 level = TestGame.level();
        class_2338 a = new class_2338(0, 64, 0);
        class_2338 b = a.method_10069(-1, 0, 0);
        level.method_8501(a, exchanger(class_2350.class_2351.field_11048));
        // The edge exists before b holds a block; assertSame then checks that placing b keeps this
        // very object rather than an equal replacement.
        ClockworkSmartEdge smart = new ClockworkSmartEdge(ConnectionType.PIPE, node(level, a), node(level, b), 0.3125, 0.375, 0.0);
        ClockworkMod.getKelvin(level).addEdge(node(level, a), node(level, b), smart);

        level.method_8501(b, exchanger(class_2350.class_2351.field_11048));

        assertSame(smart, edge(level, a, b));
    }

    @Test
    void aDuctNeighbourIsReshapedOnlyOnAFaceBothSidesJoin() {
        class_3218 level = TestGame.level();
        class_2338 a = new class_2338(0, 64, 0);
        // Both ducts are in place before the exchanger, so the exchanger's placement is what
        // reshapes them.
        level.method_8501(a.method_10069(-1, 0, 0), ClockworkBlocks.DUCT.getDefaultState());
        level.method_8501(a.method_10084(), ClockworkBlocks.DUCT.getDefaultState());
        level.method_8501(a, exchanger(class_2350.class_2351.field_11048));

        // The X-axis exchanger accepts its west face, so the west duct's east connection is on; it
        // refuses its top face, so the duct above keeps its down connection off.
        assertTrue(level.method_8320(a.method_10069(-1, 0, 0)).method_11654(DuctBlock.Companion.getCONNECTIONS().get(class_2350.field_11034)));
        assertFalse(level.method_8320(a.method_10084()).method_11654(DuctBlock.Companion.getCONNECTIONS().get(class_2350.field_11033)));
    }
}
