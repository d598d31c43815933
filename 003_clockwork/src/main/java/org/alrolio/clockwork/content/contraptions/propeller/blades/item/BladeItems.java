/*
 * Reads, writes and bounds blade lengths on item stacks. The length lives in the blade length data
 * component. An older double under the custom data key BladeLength is read as a fallback, and
 * migrateLegacyLength moves it into the component. Every read and write passes through clamp,
 * whose upper bound comes from the server config, or 8 when no config is loaded.
 */
package org.alrolio.clockwork.content.contraptions.propeller.blades.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.alrolio.clockwork.config.CWServer;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.index.CWDataComponents;

public final class BladeItems {
    public static final int DEFAULT_LENGTH = 1;
    public static final int MIN_LENGTH = 1;
    public static final int FALLBACK_MAX_LENGTH = 8;
    public static final String LEGACY_LENGTH_KEY = "BladeLength";

    private BladeItems() {
    }

    public static int getLength(final ItemStack stack) {
        // Non-blade stacks report the default length of 1 instead of failing.
        if (!(stack.getItem() instanceof BladeItem)) {
            return DEFAULT_LENGTH;
        }
        final Integer length = stack.get(CWDataComponents.BLADE_LENGTH.get());
        if (length != null) {
            return clamp(length);
        }
        final int legacy = legacyLength(stack);
        // A legacy result of 0 covers both a missing key and a stored zero. Otherwise the double
        // is rounded, so 2.6 becomes 3 before clamping.
        return legacy == 0 ? DEFAULT_LENGTH : clamp(legacy);
    }

    /** Sets the blade length, clamped to the configured maximum. {@code 1} removes the component. */
    public static void setLength(final ItemStack stack, final int length) {
        if (!(stack.getItem() instanceof BladeItem)) {
            return;
        }
        final int clamped = clamp(length);
        // A length of 1 is stored as no component at all, so such a blade carries the same
        // components as a freshly made one.
        if (clamped == DEFAULT_LENGTH) {
            stack.remove(CWDataComponents.BLADE_LENGTH.get());
        } else {
            stack.set(CWDataComponents.BLADE_LENGTH.get(), clamped);
        }
    }

    public static int maxLength() {
        final CWServer config = ClockworkConfig.server();
        if (config == null) {
            return FALLBACK_MAX_LENGTH;
        }
        // A config value below 1 is raised to 1, which keeps clamp's range valid.
        return Math.max(MIN_LENGTH, config.maxBladeSize.get());
    }

    public static int clamp(final int length) {
        return Mth.clamp(length, MIN_LENGTH, maxLength());
    }

    public static int legacyLength(final ItemStack stack) {
        final CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null || !customData.contains(LEGACY_LENGTH_KEY)) {
            return 0;
        }
        return (int) Math.round(customData.copyTag().getDouble(LEGACY_LENGTH_KEY));
    }

    public static void migrateLegacyLength(final ItemStack stack) {
        final CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null || !customData.contains(LEGACY_LENGTH_KEY)) {
            return;
        }

        final CompoundTag tag = customData.copyTag();
        final int legacy = (int) Math.round(tag.getDouble(LEGACY_LENGTH_KEY));
        tag.remove(LEGACY_LENGTH_KEY);
        // When BladeLength was the only custom entry, the whole custom data component is dropped
        // rather than left empty.
        if (tag.isEmpty()) {
            stack.remove(DataComponents.CUSTOM_DATA);
        } else {
            CustomData.set(DataComponents.CUSTOM_DATA, stack, tag);
        }

        // An existing component takes precedence over the legacy value, but the legacy key has
        // already been removed either way.
        if (stack.get(CWDataComponents.BLADE_LENGTH.get()) == null) {
            setLength(stack, legacy == 0 ? DEFAULT_LENGTH : legacy);
        }
    }
}
