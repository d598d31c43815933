package org.alrolio.clockwork.content.logistics.gas.engine;

import net.minecraft.util.Mth;

import org.alrolio.clockwork.config.ClockworkConfig;

/**
 * The gas engine's efficiency and flow maths. The flow settings are configured in kg/s and turned
 * into kg per tick here, the unit of the throughput the gas network records.
 */
public final class GasEngineLogic {
    private static final double TICKS_PER_SECOND = 20.0;

    private GasEngineLogic() {
    }

    /** Below this flow the engine counts as having none. */
    public static double minimumFlowRatePerTick() {
        return ClockworkConfig.server().gasEngineMinimumFlowRate.get() / TICKS_PER_SECOND;
    }

    /** The size of one flow band; 0 turns the banding off. */
    public static double flowRateIncrementPerTick() {
        return ClockworkConfig.server().gasEngineFlowRateIncrement.get() / TICKS_PER_SECOND;
    }

    /** The flow that gives full flow efficiency; 0 means any flow does. */
    public static double flowForFullEfficiencyPerTick() {
        return ClockworkConfig.server().gasEngineFlowForFullEfficiency.get() / TICKS_PER_SECOND;
    }

    /** Kelvin per 5 % efficiency step above 290 K. */
    public static double temperatureIncrement() {
        return ClockworkConfig.server().gasEngineTemperatureIncrement.get();
    }

    /**
     * The flow the engine is rated on: none below the minimum, otherwise the flow rounded down to a
     * whole number of bands. Example with the defaults per tick (minimum 0.025, band 0.0125): 0.02
     * gives 0, and 0.04 gives 0.0375.
     */
    public static double effectiveThroughput(final double currentFlow, final double minimumFlowRatePerTick,
                                             final double flowRateIncrementPerTick) {
        if (currentFlow < minimumFlowRatePerTick || currentFlow <= 0.0) {
            return 0.0;
        }
        if (flowRateIncrementPerTick <= 0.0) {
            return currentFlow;
        }
        return Math.floor(currentFlow / flowRateIncrementPerTick) * flowRateIncrementPerTick;
    }

    /** The effective flow as a share of the full-efficiency flow, in 0..1. */
    public static float flowEfficiency(final double effectiveFlow, final double flowForFullEfficiencyPerTick) {
        if (effectiveFlow <= 0.0) {
            return 0.0F;
        }
        if (flowForFullEfficiencyPerTick <= 0.0) {
            return 1.0F;
        }
        return (float) Mth.clamp(effectiveFlow / flowForFullEfficiencyPerTick, 0.0, 1.0);
    }

    /** The stepped temperature efficiency, with the gas engine's own increment. */
    public static float temperatureEfficiency(final double temperature) {
        return HeatEngineLogic.temperatureEfficiency(temperature, temperatureIncrement());
    }

    /**
     * The share of a steam engine's capacity delivered as whole stress units: the total efficiency
     * times the capacity, rounded down, over the capacity. Without a capacity the total efficiency
     * stands as it is.
     */
    public static float wholeStressEfficiency(final float totalEfficiency, final double steamEngineCapacity) {
        if (steamEngineCapacity <= 0.0) {
            return totalEfficiency;
        }
        return (float) (Math.floor(totalEfficiency * steamEngineCapacity) / steamEngineCapacity);
    }
}
