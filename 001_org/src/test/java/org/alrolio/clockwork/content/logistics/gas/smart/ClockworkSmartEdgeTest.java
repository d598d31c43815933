/*
 * Tests the smart edge's settings round trip. The edge opens SmartDuctScreen on the player's
 * client one tick after interact, and confirming or closing that screen and ticking again writes
 * the values back to the edge. edgeAt builds an edge between nodes at x and x + 1 in the overworld
 * network, so each test here, and GasFilterScreenTest, picks its own x to keep edges apart. Other
 * tests make the edge by wrenching a duct face, read saves that stored the filter as an ordinal,
 * and check the gas-count limit when settings are read from a buffer.
 */
package org.alrolio.clockwork.content.logistics.gas.smart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.netty.buffer.Unpooled;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.logistics.gas.duct.DuctBlock;
import org.alrolio.clockwork.content.logistics.gas.filter.FilterScreen;
import org.alrolio.kelvin.api.ConnectionType;
import org.alrolio.kelvin.api.DuctNodePos;
import org.alrolio.kelvin.api.edges.SmartEdge.FilterType;
import org.alrolio.kelvin.impl.registry.GasTypeRegistry;
import org.junit.jupiter.api.Test;

import com.simibubi.create.foundation.gui.widget.AbstractSimiWidget;
import com.simibubi.create.foundation.gui.widget.ScrollInput;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_3965;
import net.minecraft.class_437;

/**
 * O35 and the closing of O36: a smart edge opens its settings on the player's client, closing applies them; a
 * wrench on a duct face makes the smart edge, and an empty hand there opens its gas filter (O37).
 */
public class ClockworkSmartEdgeTest {

    /** A smart edge of the overworld's network, where the player who closes the screen plays. */
    public static ClockworkSmartEdge edgeAt(int x) {
        DuctNodePos a = new DuctNodePos(x, 64, 0, TestGame.GAME.level().method_27983().method_29177());
        DuctNodePos b = new DuctNodePos(x + 1, 64, 0, a.getDimensionId());
        ClockworkSmartEdge edge = new ClockworkSmartEdge(ConnectionType.PIPE, a, b, 0.3125, 0.375, 0.0);
        // The edge is added to the network that ClockworkMod.getKelvin returns for the level, so
        // interact and the screen's reply find it there.
        ClockworkMod.getKelvin(TestGame.GAME.level()).addEdge(a, b, edge);
        return edge;
    }

    private static SmartDuctScreen open(ClockworkSmartEdge edge) {
        // interact must report that it handled the player. The screen only appears after the next
        // tick.
        assertTrue(edge.interact(TestGame.GAME.player()));
        TestGame.tick(1);
        return assertInstanceOf(SmartDuctScreen.class, class_310.method_1551().field_1755);
    }

    @Test
    void interactingOpensTheSettingsAndClosingSendsTheEditsBack() {
        ClockworkSmartEdge edge = edgeAt(5000);
        // A fresh edge compares pressure against 101325 Pa, one standard atmosphere.
        assertEquals(List.of(FilterType.PRESSURE, 101325.0), List.of(edge.getFilter(), edge.getComparisonValue()));
        edge.setFilter(FilterType.TEMPERATURE);
        edge.setComparisonValue(350.0);
        edge.setMoreThan(true);
        edge.getGasFilter().add(GasTypeRegistry.AIR);
        edge.setFilterBlacklist(false);

        SmartDuctScreen screen = open(edge);
        ((ScrollInput) screen.method_25396().get(2)).method_25401(0, 0, 1.0);
        AbstractSimiWidget confirm = (AbstractSimiWidget) screen.method_25396().get(4);
        // Child 4 is the confirm button. Pressing it closes the screen, which the null check on
        // field_1755 confirms after the tick.
        screen.method_25402(confirm.method_46426() + 1, confirm.method_46427() + 1, 0);
        TestGame.tick(1);

        assertNull(class_310.method_1551().field_1755);
        assertEquals(FilterType.TEMPERATURE, edge.getFilter());
        assertEquals(351.0, edge.getComparisonValue());
        assertTrue(edge.getMoreThan());
        // The gas filter and mode were not touched on the screen, so these asserts show they come
        // back unchanged.
        assertEquals(Set.of(GasTypeRegistry.AIR), edge.getGasFilter());
        assertFalse(edge.getFilterBlacklist());
    }

    private static void click(class_437 screen, int widget) {
        class_339 button = (class_339) screen.method_25396().get(widget);
        screen.method_25402(button.method_46426() + 1, button.method_46427() + 1, 0);
    }

    @Test
    void aWrenchedDuctFaceBecomesASmartEdgeWithItsScreenAndAnEmptyHandOpensItsGasFilter() {
        class_3218 level = TestGame.GAME.level();
        class_3222 player = TestGame.GAME.player();
        class_2338 a = new class_2338(5100, 64, 0);
        class_3965 eastFace = new class_3965(a.method_46558(), class_2350.field_11034, a, false);
        // Puts a duct at a and at the block one east of it, by using the duct item on a support
        // block set under each position.
        for (class_2338 pos : List.of(a, a.method_10069(1, 0, 0))) {
            level.method_8501(pos.method_10074(), class_2246.field_10340.method_9564());
            player.method_6122(class_1268.field_5808, new class_1799(ClockworkBlocks.DUCT));
            player.method_6047().method_7909().method_7884(new class_1838(player, class_1268.field_5808,
                    new class_3965(pos.method_10074().method_46558(), class_2350.field_11036, pos.method_10074(), false)));
        }
        DuctBlock duct = ClockworkBlocks.DUCT.get();
        DuctNodePos nodeA = new DuctNodePos(5100, 64, 0, level.method_27983().method_29177());
        DuctNodePos nodeB = new DuctNodePos(5101, 64, 0, nodeA.getDimensionId());

        // Wrenching a's east face must succeed and create a ClockworkSmartEdge between the two
        // duct nodes, 5100 and 5101.
        assertEquals(class_1269.field_5812, duct.onWrenched(level.method_8320(a), new class_1838(player, class_1268.field_5808, eastFace)));
        ClockworkSmartEdge edge = assertInstanceOf(ClockworkSmartEdge.class, ClockworkMod.getKelvin(level).getEdgeBetween(nodeA, nodeB));
        TestGame.tick(1);
        SmartDuctScreen screen = assertInstanceOf(SmartDuctScreen.class, class_310.method_1551().field_1755);
        ((ScrollInput) screen.method_25396().get(2)).method_25401(0, 0, 1.0);
        // Child 3 opens the gas filter on top of the settings screen. In that filter, child 2
        // selects whitelist mode and child 0 is the grid, whose top-left corner hits the Air cell.
        click(screen, 3);
        class_437 gases = class_310.method_1551().field_1755;
        click(gases, 2);
        click(gases, 0);
        gases.method_25419();
        // The gas screen is closed first so the settings screen is current again before its
        // confirm button, child 4, is pressed.
        click(screen, 4);
        TestGame.tick(1);
        assertEquals(List.of(102325.0, Set.of(GasTypeRegistry.AIR), false),
                List.of(edge.getComparisonValue(), edge.getGasFilter(), edge.getFilterBlacklist()));

        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        // With an empty hand, using the same face opens the gas filter alone, not the settings
        // screen.
        assertEquals(class_1269.field_5812, duct.method_9534(level.method_8320(a), level, a, player, class_1268.field_5808, eastFace));
        TestGame.tick(1);
        FilterScreen filter = assertInstanceOf(FilterScreen.class, class_310.method_1551().field_1755);
        // Child 1, deny, switches the mode to blacklist. The gas set from the earlier edit stays
        // as it was.
        click(filter, 1);
        filter.method_25419();
        TestGame.tick(1);
        assertTrue(edge.getFilterBlacklist());
        assertEquals(Set.of(GasTypeRegistry.AIR), edge.getGasFilter());
    }

    @Test
    void anUnfilteredEdgeOpensAsPressureAtOneAtmosphere() {
        ClockworkSmartEdge edge = edgeAt(5010);
        edge.setFilter(FilterType.NONE);
        edge.setComparisonValue(5.0);
        edge.setMoreThan(true);

        // Closing without confirming still writes the values back. A NONE filter comes back as
        // pressure at one atmosphere, less-than.
        open(edge).method_25419();
        TestGame.tick(1);

        assertEquals(FilterType.PRESSURE, edge.getFilter());
        assertEquals(101325.0, edge.getComparisonValue());
        assertFalse(edge.getMoreThan());
    }

    @Test
    void oldSavesWithAFilterOrdinalStillLoad() {
        ClockworkSmartEdge edge = edgeAt(5020);
        class_2487 tag = new class_2487();
        // An ordinal of 1 maps to TEMPERATURE. The next case, 9, is out of range and falls back to
        // PRESSURE.
        tag.method_10569("filterOrdinal", 1);
        edge.deserialize(tag);
        assertEquals(FilterType.TEMPERATURE, edge.getFilter());

        tag.method_10569("filterOrdinal", 9);
        edge.deserialize(tag);
        assertEquals(FilterType.PRESSURE, edge.getFilter());

        // The tag now holds both keys. The "filter" name wins over the leftover ordinal 9.
        tag.method_10582("filter", "MASS");
        edge.deserialize(tag);
        assertEquals(FilterType.MASS, edge.getFilter());
    }

    @Test
    void settingsCarryAtMost4096Gases() {
        // 4096 copies of Air's id collapse into a one-element set. A count of 4097 is rejected
        // with IllegalArgumentException.
        assertEquals(Set.of(GasTypeRegistry.AIR), SmartDuctSettings.Companion.read(settingsWithGases(4096)).getGasFilter());
        assertThrows(IllegalArgumentException.class, () -> SmartDuctSettings.Companion.read(settingsWithGases(4097)));
    }

    /**
     * Builds a settings buffer with a chosen gas count by writing real settings first, so every
     * field before the gas list has the real encoding.
     */
    private static class_2540 settingsWithGases(int count) {
        class_2540 buffer = new class_2540(Unpooled.buffer());
        new SmartDuctSettings(FilterType.MASS, 1.0, true, new HashSet<>(), true).write(buffer);
        // Moves the writer back one byte so the count and ids written next replace the last byte
        // that write produced.
        buffer.unwrap().writerIndex(buffer.unwrap().writerIndex() - 1);
        buffer.method_10804(count);
        for (int i = 0; i < count; i++) buffer.method_10812(GasTypeRegistry.AIR.getResourceLocation());
        return buffer;
    }
}
