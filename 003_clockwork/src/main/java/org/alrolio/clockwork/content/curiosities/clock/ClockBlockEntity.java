package org.alrolio.clockwork.content.curiosities.clock;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Works out the angles of the clock's hands from the level's time of day. A day lasts 24000
 * ticks and starts (day time 0) at 06:00, so one hour is 1000 ticks.
 */
public class ClockBlockEntity extends SmartBlockEntity {

    private static final double TICKS_PER_DAY = 24000;
    private static final double TICKS_PER_HOUR = 1000;
    private static final double TICKS_PER_MINUTE = TICKS_PER_HOUR / 60;
    /** Day time 0 is six o'clock. */
    private static final double START_HOUR = 6;
    private static final double TURN = Math.PI * 2;

    public ClockBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {
    }

    /** The hour hand goes round twice a day. */
    public float getHourHandAngle(final float partialTicks) {
        final double hours = dayTicks(partialTicks) / TICKS_PER_HOUR + START_HOUR;
        return handAngle(hours % 12 / 12);
    }

    /** The minute hand goes round once an hour. */
    public float getMinuteHandAngle(final float partialTicks) {
        return handAngle(dayTicks(partialTicks) % TICKS_PER_HOUR / TICKS_PER_HOUR);
    }

    /** The second hand goes round once a game minute. */
    public float getSecondHandAngle(final float partialTicks) {
        return handAngle(dayTicks(partialTicks) % TICKS_PER_MINUTE / TICKS_PER_MINUTE);
    }

    private double dayTicks(final float partialTicks) {
        if (this.level == null) {
            return 0;
        }
        return this.level.getDayTime() % (long) TICKS_PER_DAY + partialTicks;
    }

    /**
     * The renderer turns the hands about +Z (south), towards which the dial faces in the model;
     * seen from the front a positive turn about that axis runs anticlockwise, hence the minus.
     */
    private static float handAngle(final double fractionOfTurn) {
        return (float) (-fractionOfTurn * TURN);
    }
}
