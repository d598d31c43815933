/*
 * Tests the gas filter screen by opening it over a fresh smart edge, pressing grid cells and mode
 * buttons through the screen's own mouse handlers, then closing it and ticking once so the result
 * reaches the edge. registerGases adds 24 test gases once per class and sorts every registered gas
 * by name, so the cell at (column, row) is expected to hold gases.get(row * 10 + column). open
 * stores the screen and its first child in the fields that clickCell and both tests use. leave
 * passes null to method_1507 after each test so no screen carries into the next.
 */
package org.alrolio.clockwork.content.logistics.gas.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.logistics.gas.smart.ClockworkSmartEdge;
import org.alrolio.clockwork.content.logistics.gas.smart.ClockworkSmartEdgeTest;
import org.alrolio.kelvin.api.GasType;
import org.alrolio.kelvin.impl.registry.GasTypeRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.simibubi.create.foundation.gui.widget.AbstractSimiWidget;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;

/** O37: the gas grid toggles gases and scrolls, the buttons set the list mode, closing sends both to the edge. */
class GasFilterScreenTest {

    /** Every registered gas in the grid's order: Air, then Gas 00 to Gas 23, three rows of ten. */
    private static List<GasType> gases;

    private FilterScreen screen;
    private class_339 grid;

    @BeforeAll
    static void registerGases() {
        // The null check keeps registration from repeating when the registry already holds these
        // ids, for example from an earlier test class in the same run.
        for (int i = 0; i < 24; i++) {
            class_2960 id = new class_2960("test", String.format("gas_%02d", i));
            if (GasTypeRegistry.getGasType(id) == null)
                GasTypeRegistry.register(new GasType(id, String.format("Gas %02d", i), id, 0.03, 1.3));
        }
        // Sorting by display name puts "Air" before "Gas 00", because 'A' sorts before 'G', which
        // matches the order the grid assertions rely on.
        gases = GasTypeRegistry.GAS_TYPES.values().stream().sorted((a, b) -> a.getName().compareTo(b.getName())).toList();
    }

    private ClockworkSmartEdge open(Set<GasType> filter, boolean blacklist, int x) {
        ClockworkSmartEdge edge = ClockworkSmartEdgeTest.edgeAt(x);
        screen = new FilterScreen(edge.getNodeA(), edge.getNodeB(), new HashSet<>(filter), blacklist);
        class_310.method_1551().method_1507(screen);
        // The grid is taken as child 0. The tests use child 1 as the deny button (blacklist) and
        // child 2 as the allow button (whitelist).
        grid = (class_339) screen.method_25396().get(0);
        return edge;
    }

    @AfterEach
    void leave() {
        class_310.method_1551().method_1507(null);
    }

    private void clickCell(int column, int row) {
        // Cells are 20 pixels square and the +10 aims at a cell's centre. For example, column 1,
        // row 0 is pressed at (gridX + 30, gridY + 10).
        screen.method_25402(grid.method_46426() + column * 20 + 10, grid.method_46427() + row * 20 + 10, 0);
    }

    @Test
    void toggledGasesAndTheChosenModeReachTheEdgeOnClose() {
        // A gas no longer registered is written and skipped by the server without losing the mode after it.
        GasType gone = new GasType(new class_2960("test", "gone"), "Gone", new class_2960("test", "gone"), 0.03, 1.3);
        // The edge starts as a blacklist of Air and the unregistered gas. Later clicks must turn
        // this into a whitelist of Gas 00 alone.
        ClockworkSmartEdge edge = open(Set.of(gases.get(0), gone), true, 6000);

        // Cell (0, 0) is Air, so this turns it off. The next click turns Gas 00 on, leaving only
        // gases.get(1).
        clickCell(0, 0);
        clickCell(1, 0);
        class_332 graphics = new class_332(class_310.method_1551());
        // The mouse sits at the centre of cell (1, 0), so the drawn tooltip must carry the name of
        // gases.get(1).
        screen.method_25394(graphics, grid.method_46426() + 30, grid.method_46427() + 10, 0f);
        assertTrue(graphics.getDrawn().stream().anyMatch(d -> d.kind().equals("tooltip") && d.content().equals(gases.get(1).getName())));
        AbstractSimiWidget allow = (AbstractSimiWidget) screen.method_25396().get(2);
        screen.method_25402(allow.method_46426() + 1, allow.method_46427() + 1, 0);
        screen.method_25419();
        // One tick carries the closed screen's settings to the edge before the asserts read it.
        TestGame.tick(1);

        assertEquals(Set.of(gases.get(1)), edge.getGasFilter());
        assertFalse(edge.getFilterBlacklist());
    }

    @Test
    void theGridScrollsToItsLastRowAndEmptyCellsDoNothing() {
        ClockworkSmartEdge edge = open(Set.of(), false, 6010);
        // The edge is already a whitelist here, so a blacklist seen at the end can only come from
        // the deny click that follows.
        edge.setFilterBlacklist(false);
        AbstractSimiWidget deny = (AbstractSimiWidget) screen.method_25396().get(1);
        screen.method_25402(deny.method_46426() + 1, deny.method_46427() + 1, 0);

        // A negative scroll over the grid moves it down as far as it goes.
        screen.method_25401(grid.method_46426() + 1, grid.method_46427() + 1, -1.0);
        clickCell(0, 0);
        // With the second row on top, the lower cell row shows the third row. Column 4 there is
        // index 24, the last of 25 gases if only Air and the test gases are registered.
        clickCell(4, 1);
        // Index 29 is past that last gas, so the cell is empty and the filter does not change.
        clickCell(9, 1);
        screen.method_25419();
        TestGame.tick(1);

        // Scrolled by the 13 pixels the third row overhangs: the top cell row now shows the second row.
        assertEquals(Set.of(gases.get(10), gases.get(24)), edge.getGasFilter());
        assertTrue(edge.getFilterBlacklist());
    }
}
