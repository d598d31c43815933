package org.alrolio.clockwork.content.contraptions.propeller;

import org.alrolio.clockwork.config.ClockworkConfig;

/**
 * Blade-set parameters for a propeller bearing: how many blades spin on the shaft and their default geometry and
 * aerodynamic behaviour, used when no blades are attached.
 *
 * <p>
 * {@link #length} and {@link #chord} give the default blade size; {@link #pitchDegrees} and {@link #efficiency}
 * drive the lift model. The force limit and multiplier are read live from the server config.
 * </p>
 */
public enum PropellerKind {
    /**
     * Arguments are blades, length, chord, pitchDegrees and efficiency, in that order.
     */
    BRASS(4, 2.0, 0.375, 0.30, 0.90),
    JURYRIGGED(3, 1.5, 0.25, 0.22, 0.70),
    COPTER(6, 3.0, 0.25, 0.18, 0.80);

    /** Default number of blades. */
    public final int blades;
    /**
     * Default blade length. The fallback thrust uses half of it as the radius, and airflow uses
     * all of it as the span.
     */
    public final double length;
    /**
     * Multiplied by length to give the default blade area, for example 0.375 * 2.0 = 0.75 for
     * BRASS.
     */
    public final double chord;
    /** Default blade pitch angle, in degrees. */
    public final double pitchDegrees;
    /** Fraction of the ideal aerodynamic force actually transmitted. */
    public final double efficiency;

    PropellerKind(final int blades, final double length, final double chord, final double pitchDegrees,
                  final double efficiency) {
        this.blades = blades;
        this.length = length;
        this.chord = chord;
        this.pitchDegrees = pitchDegrees;
        this.efficiency = efficiency;
    }

    /**
     * The ceiling (N) on this kind's summed blade thrust, read live from the server config.
     */
    public double maxForce() {
        // Every kind returns the same configured value, since no field of this constant is read.
        return ClockworkConfig.server().propellerMaxForce.get();
    }

    /**
     * The propeller thrust multiplier from the server config, applied to the blade sum before the
     * {@link #maxForce} clamp.
     */
    public double forceMultiplier() {
        return ClockworkConfig.server().propellerForceMultiplier.get().doubleValue();
    }
}
