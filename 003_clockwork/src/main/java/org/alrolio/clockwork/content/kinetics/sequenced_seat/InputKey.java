package org.alrolio.clockwork.content.kinetics.sequenced_seat;

import java.util.EnumSet;
import java.util.Set;

/**
 * The keys a command seat rider can press.
 * A set of keys can be encoded as a bit mask, see {@link #toMask(Set)}.
 */
public enum InputKey {
    /**
     * Declaration order fixes each bit: FORWARD 1, BACKWARD 2, LEFT 4, RIGHT 8, JUMP 16.
     * Reordering or inserting keys changes every encoded mask.
     */
    FORWARD,
    BACKWARD,
    LEFT,
    RIGHT,
    JUMP;

    public int mask() {
        return 1 << this.ordinal();
    }

    /**
     * An empty set gives 0.
     */
    public static int toMask(final Set<InputKey> keys) {
        int mask = 0;
        for (final InputKey key : keys) {
            mask |= key.mask();
        }
        return mask;
    }

    /**
     * Bits above the five keys are ignored. For example, 0b10101 gives FORWARD, LEFT and JUMP, and
     * 0 gives an empty set.
     */
    public static Set<InputKey> fromMask(final int mask) {
        final Set<InputKey> keys = EnumSet.noneOf(InputKey.class);
        for (final InputKey key : values()) {
            if ((mask & key.mask()) != 0) {
                keys.add(key);
            }
        }
        return keys;
    }
}
