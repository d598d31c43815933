/*
 * Entry point for curiosities content. Calling register calls six sub-index register methods in a
 * fixed order, sensors first and meteors last. Each call initializes that index class, which runs
 * its static field initializers.
 */
package org.alrolio.clockwork.content.curiosities;

import org.alrolio.clockwork.content.curiosities.aeronaut.CWAeronautIndex;
import org.alrolio.clockwork.content.curiosities.food.CWFoodIndex;
import org.alrolio.clockwork.content.curiosities.meteor.CWMeteorIndex;
import org.alrolio.clockwork.content.curiosities.sensor.CWSensorsIndex;
import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;

public final class CWCuriositiesIndex {
    private CWCuriositiesIndex() {
    }

    public static void register() {
        CWSensorsIndex.register();
        CWInstrumentsIndex.register();
        CWToolsIndex.register();
        CWAeronautIndex.register();
        CWFoodIndex.register();
        CWMeteorIndex.register();
    }
}
