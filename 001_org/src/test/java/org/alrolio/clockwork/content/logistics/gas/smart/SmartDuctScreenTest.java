/*
 * Drives SmartDuctScreen directly over a settings object it edits in place, so each test reads
 * results straight from settings without a server tick. Both fields are built fresh for each test
 * instance: the settings start as pressure at 5000 Pa, less-than, no gases and blacklist mode, and
 * open passes the screen to method_1507. Children 0, 1 and 2 are the measurement, comparison and
 * threshold inputs, and child 3 is the gas filter button. leave clears both modifier flags and the
 * screen so neither leaks into the next test.
 */
package org.alrolio.clockwork.content.logistics.gas.smart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;

import org.alrolio.clockwork.TestGame;
import org.alrolio.kelvin.api.DuctNodePos;
import org.alrolio.kelvin.api.edges.SmartEdge.FilterType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.simibubi.create.foundation.gui.widget.AbstractSimiWidget;
import com.simibubi.create.foundation.gui.widget.ScrollInput;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** O36 and the smart side of O37: the threshold, measurement and comparison inputs, and the gas filter button. */
class SmartDuctScreenTest {

    private final SmartDuctSettings settings = new SmartDuctSettings(FilterType.PRESSURE, 5000.0, false, new HashSet<>(), true);
    private final SmartDuctScreen screen = open();

    private SmartDuctScreen open() {
        DuctNodePos a = new DuctNodePos(0, 64, 0, TestGame.GAME.level().method_27983().method_29177());
        SmartDuctScreen opened = new SmartDuctScreen(a, new DuctNodePos(1, 64, 0, a.getDimensionId()), settings);
        class_310.method_1551().method_1507(opened);
        return opened;
    }

    @AfterEach
    void leave() {
        class_437.setModifiers(false, false);
        class_310.method_1551().method_1507(null);
    }

    private ScrollInput input(int index) {
        return (ScrollInput) screen.method_25396().get(index);
    }

    private static void click(class_437 screen, AbstractSimiWidget widget) {
        screen.method_25402(widget.method_46426() + 1, widget.method_46427() + 1, 0);
    }

    @Test
    void theThresholdStepsTenOrAHundredfoldWithModifiersAndStopsAtZero() {
        // One plain step adds 1000 Pa, taking 5000 to 6000. That is drawn as "6.00 kPa".
        input(2).method_25401(0, 0, 1.0);
        class_332 graphics = new class_332(class_310.method_1551());
        screen.method_25394(graphics, 0, 0, 0f);
        assertTrue(graphics.getDrawn().stream().anyMatch(d -> d.content().equals("6.00 kPa")));

        class_437.setModifiers(false, true);
        // With one modifier set, the step is 10000 Pa. The 3.0 scroll still moves a single step:
        // 6000 + 10000 = 16000.
        input(2).method_25401(0, 0, 3.0);
        assertEquals(16000.0, settings.getComparisonValue());
        class_437.setModifiers(true, true);
        // With both modifiers set, the step is 100000 Pa, so 16000 goes down to 0 and stops there
        // rather than going negative.
        input(2).method_25401(0, 0, -1.0);
        assertEquals(0.0, settings.getComparisonValue());
        // Already at zero, a further step down changes nothing, and the scroll reports false.
        assertFalse(input(2).method_25401(0, 0, -1.0));
    }

    @Test
    void aNewMeasurementRescalesTheThresholdAndTheComparisonFlips() {
        // Switching from pressure to temperature rescales 5000 to 5.0. Two more steps reach MASS,
        // with the value at 0.5.
        input(0).method_25401(0, 0, 1.0);
        assertEquals(FilterType.TEMPERATURE, settings.getFilter());
        assertEquals(5.0, settings.getComparisonValue(), 1e-12);
        input(0).method_25401(0, 0, 1.0);
        input(0).method_25401(0, 0, 1.0);
        assertEquals(FilterType.MASS, settings.getFilter());
        assertEquals(0.5, settings.getComparisonValue(), 1e-12);

        // Stepping the comparison input, in either direction, flips less-than to more-than.
        input(1).method_25401(0, 0, -1.0);
        assertTrue(settings.getMoreThan());
    }

    @Test
    void theGasFilterButtonOpensTheFilterWhichKeepsItsModeAndReturns() {
        click(screen, (AbstractSimiWidget) screen.method_25396().get(3));
        class_437 filter = class_310.method_1551().field_1755;
        assertTrue(filter instanceof SmartGasFilterScreen);

        // Child 2 of the filter selects whitelist mode. Closing the filter must return the very
        // same settings screen instance.
        click(filter, (AbstractSimiWidget) filter.method_25396().get(2));
        filter.method_25419();

        assertFalse(settings.getFilterBlacklist());
        assertSame(screen, class_310.method_1551().field_1755);
    }
}
