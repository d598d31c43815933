package org.alrolio.clockwork.content.kinetics.sequenced_seat;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * The speed multiplier of a rule, kept in quarter steps from 0.25 to 4.
 */
public class SeatValue {

    private static final int MIN_QUARTERS = 1;
    private static final int MAX_QUARTERS = 16;
    /** A new value passes the input speed on unchanged. */
    private static final int DEFAULT_QUARTERS = 4;

    private int quarters;

    public SeatValue() {
        this(DEFAULT_QUARTERS);
    }

    public SeatValue(final int quarters) {
        // Stored data outside the range is clamped, not rejected.
        this.quarters = Mth.clamp(quarters, MIN_QUARTERS, MAX_QUARTERS);
    }

    public int quarters() {
        return this.quarters;
    }

    public float multiplier() {
        return this.quarters / 4f;
    }

    /** Moves by {@code steps} quarters; the ends of the range hold. */
    public void step(final int steps) {
        this.quarters = Mth.clamp(this.quarters + steps, MIN_QUARTERS, MAX_QUARTERS);
    }

    /** For example 6 quarters shows as "x1.5". */
    public Component asComponent() {
        final float multiplier = multiplier();
        final String text = multiplier == (int) multiplier ? Integer.toString((int) multiplier) : Float.toString(multiplier);
        return Component.literal("x" + text);
    }
}
