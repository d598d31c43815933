package org.alrolio.clockwork.content.kinetics.sequenced_seat;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * One row of a rule list: the keys that select it, what it does, and its multiplier when the
 * operation takes one. The key set is never edited in place; {@link SeatRuleList} swaps the rule.
 */
public record SeatRule(Set<InputKey> inputKeys, SeatOperation operation, @Nullable SeatValue value) {

    /** Whether every key of this rule is held. A rule without keys matches nothing. */
    public boolean matches(final Set<InputKey> held) {
        return !this.inputKeys.isEmpty() && held.containsAll(this.inputKeys);
    }

    public float apply() {
        return this.operation.apply(this.value);
    }
}
