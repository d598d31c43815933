package org.alrolio.clockwork.content.contraptions.propeller.blades;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

import org.alrolio.clockwork.content.contraptions.propeller.blades.item.BladeItem;
import org.alrolio.clockwork.content.contraptions.propeller.blades.item.BladeItems;

/**
 * The render-ready form of the blades of one controller: an ordered list with one entry per
 * blade item, in slot order, skipping non-blade stacks.
 */
public record BladeData(boolean wide, double angleDegrees, double length) {

    /** Mean chord in block units. */
    public static final double WIDE_CHORD = 0.375;
    /**
     * Example: a blade of length 4 has area 1.0 when narrow and 1.5 when wide.
     */
    public static final double NARROW_CHORD = 0.25;

    /** Mean chord width. Wide is exactly 1.5× narrow. */
    public double chord() { return wide ? WIDE_CHORD : NARROW_CHORD; }

    /** Blade area: chord times length. */
    public double area() { return chord() * length; }

    /**
     * Build the render list from the blade inventory. Every blade gets the same angle, passed
     * through unchanged.
     */
    public static List<BladeData> of(final NonNullList<ItemStack> blades, final double angleDegrees) {
        // The capacity is only an upper bound on the result.
        final List<BladeData> out = new ArrayList<>(blades.size());
        for (final ItemStack stack : blades) {
            // Empty and non-blade stacks are dropped, so the list may be shorter than the
            // inventory and its indices need not match slot numbers.
            if (stack.getItem() instanceof BladeItem blade) {
                out.add(new BladeData(blade.isWide(), angleDegrees, BladeItems.getLength(stack)));
            }
        }
        return out;
    }
}
