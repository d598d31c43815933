package org.alrolio.clockwork.content.kinetics.sequenced_seat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * The five rules of one side of a command seat. Row 0 is the default and takes no keys; of the
 * other rows, the highest one whose keys are all held decides, else row 0 does.
 */
public class SeatRuleList {

    public static final int ROWS = 5;

    private static final String NBT_KEYS = "Keys";
    private static final String NBT_OPERATION = "Operation";
    private static final String NBT_VALUE = "Value";

    private final SeatRule[] rules = new SeatRule[ROWS];

    /** A new list stops its side whatever is held. */
    public SeatRuleList() {
        for (int row = 0; row < ROWS; row++) {
            this.rules[row] = new SeatRule(Set.of(), SeatOperation.STOP, null);
        }
    }

    public SeatRule getRule(final int row) {
        return this.rules[row];
    }

    public void addKey(final int row, final InputKey key) {
        if (row == 0) return;
        final Set<InputKey> keys = EnumSet.of(key);
        keys.addAll(this.rules[row].inputKeys());
        setKeys(row, keys);
    }

    public void removeKey(final int row, final InputKey key) {
        final Set<InputKey> keys = EnumSet.noneOf(InputKey.class);
        keys.addAll(this.rules[row].inputKeys());
        keys.remove(key);
        setKeys(row, keys);
    }

    private void setKeys(final int row, final Set<InputKey> keys) {
        final SeatRule rule = this.rules[row];
        this.rules[row] = new SeatRule(Collections.unmodifiableSet(keys), rule.operation(), rule.value());
    }

    /** Keeps the row's multiplier when the new operation also takes one. */
    public void setOperation(final int row, final SeatOperation operation) {
        final SeatRule rule = this.rules[row];
        final SeatValue value = !operation.takesValue() ? null
            : rule.value() != null ? rule.value() : new SeatValue();
        this.rules[row] = new SeatRule(rule.inputKeys(), operation, value);
    }

    /** The speed ratio this side gives while {@code held} keys are pressed. */
    public float modifier(final Set<InputKey> held) {
        for (int row = ROWS - 1; row > 0; row--) {
            if (this.rules[row].matches(held)) {
                return this.rules[row].apply();
            }
        }
        return this.rules[0].apply();
    }

    public ListTag serializeNBT() {
        final ListTag list = new ListTag();
        for (final SeatRule rule : this.rules) {
            final CompoundTag tag = new CompoundTag();
            tag.putInt(NBT_KEYS, InputKey.toMask(rule.inputKeys()));
            tag.putString(NBT_OPERATION, rule.operation().name());
            if (rule.value() != null) {
                tag.putInt(NBT_VALUE, rule.value().quarters());
            }
            list.add(tag);
        }
        return list;
    }

    /**
     * Rows missing from the list, and unknown operations, fall back to the default rule; an
     * operation that takes a value but was stored without one gets the default value.
     */
    public void deserializeNBT(final ListTag list) {
        for (int row = 0; row < ROWS; row++) {
            this.rules[row] = new SeatRule(Set.of(), SeatOperation.STOP, null);
            if (row >= list.size()) continue;
            final CompoundTag tag = list.getCompound(row);
            final SeatOperation operation = parseOperation(tag.getString(NBT_OPERATION));
            final SeatValue value = !operation.takesValue() ? null
                : tag.contains(NBT_VALUE) ? new SeatValue(tag.getInt(NBT_VALUE)) : new SeatValue();
            final Set<InputKey> keys = row == 0 ? Set.of() : Collections.unmodifiableSet(InputKey.fromMask(tag.getInt(NBT_KEYS)));
            this.rules[row] = new SeatRule(keys, operation, value);
        }
    }

    private static SeatOperation parseOperation(final String name) {
        for (final SeatOperation operation : SeatOperation.values()) {
            if (operation.name().equals(name)) {
                return operation;
            }
        }
        return SeatOperation.STOP;
    }
}
