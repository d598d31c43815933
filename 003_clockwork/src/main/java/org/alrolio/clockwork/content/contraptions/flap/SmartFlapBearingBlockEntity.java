package org.alrolio.clockwork.content.contraptions.flap;

import net.createmod.catnip.math.AngleHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.contraptions.phys.bearing.BearingControl;

/**
 * The smart flap bearing: a {@link FlapBearingBlockEntity} whose flap <i>amplitude</i> is scaled
 * by {@code level/15}, where {@code level} is the strongest redstone signal hitting the block
 * (0 stops the flap, 15 is the full configured amplitude).
 */
public class SmartFlapBearingBlockEntity extends FlapBearingBlockEntity {

    public SmartFlapBearingBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    /** Amplitude multiplier in {@code [0,1]}: {@code signal/15} off the strongest redstone signal
     *  hitting the block, 1 when there is no level. */
    private double amplitudeScale() {
        // Without a level, the signal cannot be read, so the full amplitude applies.
        if (level == null) return 1.0;
        // The signal is 0..15, e.g. 6 gives 0.4.
        return level.getBestNeighborSignal(getBlockPos()) / 15.0;
    }

    @Override
    protected BearingControl getControl() {
        // The wrapper shares the parent's single control instance, so its oscillation state
        // persists even though a new wrapper is built on every call.
        final BearingControl base = super.getControl();
        final double scale = amplitudeScale();
        // The signal scale is captured when the wrapper is built, not on each advance.
        final double amplitude = ClockworkConfig.server().flapAmplitudeDegrees.getF() * scale;
        return new BearingControl() {
            @Override
            public double advanceDegrees(final double goalDegrees, final double maxDegreesPerTick) {
                // Rescale the base oscillation from the full configured amplitude to the signal-scaled one.
                final double full = base.advanceDegrees(goalDegrees, maxDegreesPerTick);
                final double fullAmplitude = ClockworkConfig.server().flapAmplitudeDegrees.getF();
                // A non-positive configured amplitude yields 0 and avoids dividing by zero.
                if (fullAmplitude <= 0.0) return 0.0;
                // The base stores its negative half as 360 + x, so the signed angle is scaled and
                // then stored the same way. Example: config 30, base returns 345 (-15), signal 7.5
                // → scale 0.5, amplitude 15, result -15/30*15 = -7.5, stored as 352.5.
                final double scaled = (full > 180.0 ? full - 360.0 : full) / fullAmplitude * amplitude;
                return scaled < 0.0 ? scaled + 360.0 : scaled;
            }

            @Override
            public double goalRadians(final BearingControl.Context ctx) {
                // Uses the interpolated angle, converted to radians, instead of delegating to the
                // base control.
                return AngleHelper.rad(ctx.interpolatedDegrees());
            }
        };
    }
}
