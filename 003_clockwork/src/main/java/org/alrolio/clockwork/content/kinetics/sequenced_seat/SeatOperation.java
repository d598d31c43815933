package org.alrolio.clockwork.content.kinetics.sequenced_seat;

import java.util.Locale;

import net.minecraft.network.chat.Component;

/**
 * What a matching rule does to the rotation a side of the command seat passes on.
 */
public enum SeatOperation {
    /** The side stands still. */
    STOP(false),
    /** The side turns with the input, scaled by the rule's value. */
    FORWARD(true),
    /** The side turns against the input, scaled by the rule's value. */
    REVERSE(true);

    private final boolean takesValue;

    SeatOperation(final boolean takesValue) {
        this.takesValue = takesValue;
    }

    /** Whether a rule with this operation carries a {@link SeatValue}. */
    public boolean takesValue() {
        return this.takesValue;
    }

    /** The speed ratio a rule with this operation and {@code value} gives (value ignored for STOP). */
    public float apply(final SeatValue value) {
        return switch (this) {
            case STOP -> 0f;
            case FORWARD -> value.multiplier();
            case REVERSE -> -value.multiplier();
        };
    }

    public Component asComponent() {
        return Component.translatable("vs_clockwork.command_seat.operation." + this.name().toLowerCase(Locale.ROOT));
    }
}
