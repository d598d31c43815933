package org.alrolio.clockwork.content.logistics.gas.engine;

import net.minecraft.util.Mth;

/**
 * Pure heat-engine math shared by gas engines: stepped efficiency, speed tiers and stress
 * capacity.
 */
public final class HeatEngineLogic {
    public static final double TEMPERATURE_OFFSET = 290.0;
    public static final int EFFICIENCY_STEPS = 20;

    /** Base generated speed, multiplied by the 1..4x speed modifier. */
    public static final float BASE_SPEED = 16.0F;

    private HeatEngineLogic() {
    }

    /**
     * Converts temperature into monotone 5% efficiency steps, one step per increment above 290 K.
     * A non-positive increment falls back to 60.
     */
    public static float temperatureEfficiency(final double temperature, final double temperatureIncrement) {
        final double increment = temperatureIncrement > 0.0 ? temperatureIncrement : 60.0;
        // Example with increment 60: 1000 K gives 710 / 60 = 11.83, so tier 11 and 0.55. Anything
        // below 290 K clamps to 0, and 1490 K reaches 1.0.
        final int tier = (int) Math.floor((temperature - TEMPERATURE_OFFSET) / increment);
        return Math.max(0.0F, Math.min(1.0F, tier / (float) EFFICIENCY_STEPS));
    }

    /**
     * Speed tier: below 25% uses 1x, 25..50% uses 2x, 50..100% uses 3x, and full efficiency
     * uses 4x.
     */
    public static int speedModifier(final float efficiency) {
        if (efficiency >= 1.0F) return 4;
        // Example: 0.3 gives floor(1.2) = 1, so 2x. 0.99 gives 3, capped at 2, so 3x.
        return 1 + (int) Math.min(2.0, Math.floor(efficiency * 4.0));
    }

    /**
     * Whole-number stress (efficiency times max capacity, rounded down) divided by the generated
     * speed; zero when efficiency, capacity or speed is not positive.
     */
    public static float stressCapacity(final float efficiency, final double maxCapacity) {
        final double generatedSpeed = BASE_SPEED * speedModifier(efficiency);
        if (efficiency <= 0.0F || maxCapacity <= 0.0 || generatedSpeed <= 0.0) {
            return 0.0F;
        }
        // Example: efficiency 0.55 and capacity 1024 give 563 whole stress. Speed is 16 * 3 = 48,
        // so the result is about 11.73.
        final double wholeStress = Math.floor(efficiency * maxCapacity);
        return (float) (wholeStress / generatedSpeed);
    }

    public static double temperatureUntilNextTier(final double temperature, final double temperatureIncrement) {
        final double increment = temperatureIncrement > 0.0 ? temperatureIncrement : 60.0;
        // The tier is clamped so that below 290 K this returns the distance to the first tier.
        // Example with increment 60: at 250 K it returns 100.
        final int tier = Mth.clamp((int) Math.floor((temperature - TEMPERATURE_OFFSET) / increment), 0, EFFICIENCY_STEPS);
        if (tier >= EFFICIENCY_STEPS) return 0.0;
        return Math.max(0.0, TEMPERATURE_OFFSET + (tier + 1) * increment - temperature);
    }
}
