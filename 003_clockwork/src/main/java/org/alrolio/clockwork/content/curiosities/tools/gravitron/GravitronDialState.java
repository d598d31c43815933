package org.alrolio.clockwork.content.curiosities.tools.gravitron;

/**
 * Displayed angle of the Gravitron dial: 10° at zero mass, 350° at full mass.
 * {@link #set(float)} starts a short sweep from the current value to the target instead of
 * snapping to it.
 */
public final class GravitronDialState {

    private static final float MIN_ANGLE = 10f;
    private static final float MAX_ANGLE = 350f;
    private static final long SWEEP_NANOS = 600_000_000L; // 0.6s

    private static volatile float from;
    private static volatile float to;
    private static volatile long sweepStartNanos = System.nanoTime();

    private GravitronDialState() {
    }

    /** {@code 10 + fraction * 340}, fraction clamped to [0, 1]; 10 when the cap is not positive. */
    public static float angleForMass(final double mass, final double maxMass) {
        // The negated test also catches NaN, as well as zero and negative caps.
        if (!(maxMass > 0)) {
            return MIN_ANGLE;
        }
        final float fraction = (float) Math.min(1.0, Math.max(0.0, mass / maxMass));
        // For example, mass 50 of a 200 cap gives 0.25, so 10 + 0.25 * 340 = 95°.
        return MIN_ANGLE + fraction * (MAX_ANGLE - MIN_ANGLE);
    }

    /** Begin slewing the displayed dial toward {@code angle}, starting at whatever is shown now. */
    public static void set(final float angle) {
        // Freeze at the current displayed value, then sweep to the new target.
        from = current();
        to = angle;
        sweepStartNanos = System.nanoTime();
    }

    /** The dial angle currently on screen (interpolated mid-sweep). */
    public static float current() {
        // Each volatile field is read once, so the rest of this call sees one value per field.
        final float start = from;
        final float end = to;
        // This also covers the initial state: both fields start at 0, so the dial shows 0 until
        // the first set.
        if (start == end) {
            return end;
        }
        final long elapsed = System.nanoTime() - sweepStartNanos;
        if (elapsed >= SWEEP_NANOS) {
            return end;
        }
        // Ease-out-back: slightly overshoots the target, then settles.
        final float t = elapsed / (float) SWEEP_NANOS;
        final float c1 = 1.70158f;
        final float c3 = 2.70158f;
        // Gives 0 at t = 0 and 1 at t = 1, and rises a little above 1 in between before settling.
        final float eased = 1f + c3 * (t - 1f) * (t - 1f) * (t - 1f) + c1 * (t - 1f) * (t - 1f);
        return start + (end - start) * eased;
    }
}
