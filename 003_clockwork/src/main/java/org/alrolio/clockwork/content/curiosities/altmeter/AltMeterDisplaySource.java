/*
 * Display link source that shows the linked altimeter's current world altitude, floored, as a
 * single numeric line. Labeling is allowed, and the source name comes from the alt_meter block's
 * translation key.
 */
package org.alrolio.clockwork.content.curiosities.altmeter;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.source.NumericSingleLineDisplaySource;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class AltMeterDisplaySource extends NumericSingleLineDisplaySource {
    @Override
    protected MutableComponent provideLine(final DisplayLinkContext context, final DisplayTargetStats stats) {
        // The pattern check is also false for a null source, so a missing block entity shows zero
        // instead of failing.
        if (!(context.getSourceBlockEntity() instanceof AltMeterBlockEntity meter)) {
            return ZERO.copy();
        }
        return Component.literal(Integer.toString(meter.getCurrentHeight()));
    }

    @Override
    protected boolean allowsLabeling(final DisplayLinkContext context) {
        return true;
    }

    @Override
    public Component getName() {
        return Component.translatable("block.vs_clockwork.alt_meter");
    }
}
