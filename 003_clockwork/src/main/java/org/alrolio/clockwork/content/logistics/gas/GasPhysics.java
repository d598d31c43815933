/*
 * Provides shared gas constants and helpers. Most accessors read the current server config value
 * on each call. Two values are computed here: an altitude-based air density, and a fixed wall heat
 * capacity.
 */
package org.alrolio.clockwork.content.logistics.gas;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

import org.alrolio.clockwork.config.ClockworkConfig;

public final class GasPhysics {

    public static final int SEA_LEVEL = 64;
    public static final double DENSITY_FALLOFF = 256.0;

    private GasPhysics() {
    }

    public static double ambientTemperature() {
        return ClockworkConfig.server().gasAmbientTemperature.get();
    }

    public static double ambientPressure() {
        return ClockworkConfig.server().gasAmbientPressure.get();
    }

    public static double ambientHeatExchange() {
        return ClockworkConfig.server().gasAmbientHeatExchange.get();
    }

    public static double gasPressureDecay() {
        return ClockworkConfig.server().gasPressureDecay.get();
    }

    /** Fixed wall heat capacity; not read from the config. */
    public static double wallHeatCapacity() {
        return 44.9;
    }

    public static double flowPerPascal() {
        return ClockworkConfig.server().gasFlowPerPascal.get();
    }

    public static double thermalConductivity() {
        return ClockworkConfig.server().gasThermalConductivity.get();
    }

    public static double ambientAirDensity(Level level, BlockPos pos) {
        // Density falls linearly with height: 1 at or below y 64, 0.5 at y 192, and 0 from y 320
        // up. Only the y coordinate is read.
        return Mth.clamp(1.0 - (pos.getY() - SEA_LEVEL) / DENSITY_FALLOFF, 0.0, 1.0);
    }

    public static double nodeCapacityKg() {
        // The config value is divided by 1000 before use; GasNodeState scales the result again per
        // block.
        return ClockworkConfig.server().ductNodeCapacity.get() / 1000.0;
    }
}
