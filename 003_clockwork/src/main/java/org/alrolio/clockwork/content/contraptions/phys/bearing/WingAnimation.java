package org.alrolio.clockwork.content.contraptions.phys.bearing;

/**
 * Moves the bearing's four wings open (assembled) and closed (disassembled)
 * linearly over a fixed number of ticks.
 */
public final class WingAnimation {

    /** The wing opening angle in degrees at full assembly (closed angle is 0). */
    public static final float OPEN_DEGREES = 70f;
    public static final float CLOSED_DEGREES = 0f;

    // Progress (0..1) gained or lost per tick. 0.05 -> a full open/close takes 20 ticks.
    public static final float STEP_PER_TICK = 0.05f;

    // Epsilon at which an in-flight animation is declared finished and snapped to its endpoint.
    private static final float SNAP_EPSILON = 1.0E-4f;

    // Animation progress: 0 = fully closed, 1 = fully open. Mutated in tick().
    private float progress = 0f;
    /**
     * Progress at the previous tick, kept so render-time angles can be interpolated.
     */
    private float previousProgress = 0f;

    /**
     * Advances the animation one tick toward {@code assembled}.
     */
    public void tick(final boolean assembled) {
        // Copied before stepping. Once settled, both values are equal and the interpolated angle
        // stays constant.
        this.previousProgress = this.progress;
        if (assembled) {
            if (this.progress < 1f) {
                this.progress = Math.min(1f, this.progress + STEP_PER_TICK);
                // Snaps to exactly 1f as soon as it is within epsilon, so the exact comparison in
                // isSettled holds without waiting one more step.
                if (this.progress >= 1f - SNAP_EPSILON) {
                    this.progress = 1f;
                }
            }
        } else {
            if (this.progress > 0f) {
                this.progress = Math.max(0f, this.progress - STEP_PER_TICK);
                if (this.progress <= SNAP_EPSILON) {
                    this.progress = 0f;
                }
            }
        }
    }

    /** Current wing angle in degrees (0 = closed, {@link #OPEN_DEGREES} = open), without partial-tick interpolation. */
    public float getAngleDegrees() {
        // Example: progress 0.5 gives 0.5 * 70 = 35 degrees.
        return this.progress * OPEN_DEGREES;
    }

    /**
     * Wing angle in degrees at render time, linearly interpolated between the
     * last two ticks. {@code partialTick} is clamped to 0..1.
     */
    public float getAngleDegrees(final float partialTick) {
        final float alpha = Math.max(0f, Math.min(1f, partialTick));
        // Example: previous 0.40, current 0.45, alpha 0.5 gives 0.425, which is 29.75 degrees.
        final float p = this.previousProgress + (this.progress - this.previousProgress) * alpha;
        return p * OPEN_DEGREES;
    }

    /** Raw animation progress in [0, 1]. */
    public float getProgress() {
        return this.progress;
    }

    /**
     * Whether the animation has settled on the requested end (fully open when
     * {@code targetAssembled}, fully closed otherwise).
     */
    public boolean isSettled(final boolean targetAssembled) {
        // Exact float equality is reliable here because tick assigns exactly 1f or 0f at the
        // endpoints.
        return targetAssembled ? this.progress == 1f : this.progress == 0f;
    }
}
