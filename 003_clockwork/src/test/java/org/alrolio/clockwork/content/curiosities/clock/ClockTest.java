package org.alrolio.clockwork.content.curiosities.clock;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.CWInstrumentsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.junit.jupiter.api.Test;

/** The clock's hands turn with the time of day (job C16). */
class ClockTest {

    private static final double TURN = Math.PI * 2;

    @Test
    void handsFollowTheDayTime() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        BlockPos pos = new BlockPos(0, 0, 2);
        level.setBlockAndUpdate(pos.below(), CWBlocks.NYX.get().defaultBlockState());
        TestGame.place(player, CWInstrumentsIndex.CLOCK.get(), pos.below(), Direction.UP);
        // The player looks south, so the dial faces back north at them.
        assertEquals(Direction.NORTH, level.getBlockState(pos).getValue(ClockBlock.FACING));
        ClockBlockEntity clock = (ClockBlockEntity) level.getBlockEntity(pos);

        // Day time 0 is six o'clock: the hour hand a half turn round, the minute hand at the top.
        level.setDayTime(24000 * 3);
        assertEquals(-TURN / 2, clock.getHourHandAngle(0), 1.0e-4);
        assertEquals(0, clock.getMinuteHandAngle(0), 1.0e-4);
        // 7500 ticks later it is half past one: the minute hand has gone half a turn.
        TestGame.tick(level, 7500);
        assertEquals(-TURN * 1.5 / 12, clock.getHourHandAngle(0), 1.0e-4);
        assertEquals(-TURN / 2, clock.getMinuteHandAngle(0), 1.0e-4);
        // A game minute is 1000 / 60 ticks; the second hand turns once in it.
        assertEquals(-TURN / 4, clock.getSecondHandAngle(25 / 6f), 1.0e-3);
    }
}
