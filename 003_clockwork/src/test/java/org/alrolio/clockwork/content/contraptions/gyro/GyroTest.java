package org.alrolio.clockwork.content.contraptions.gyro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.alrolio.clockwork.platform.CWAssembly;
import org.junit.jupiter.api.Test;

/** The gyro turns its ship upright, tilted by redstone, sharing the work among gyros (job B6). */
class GyroTest {

    /** The tilt left on a ship of a base block and the given row east of it, tipped by tip and run for ticks. */
    private static double tiltAfter(int ticks, double tip, Block... row) {
        ServerLevel level = TestGame.level();
        List<BlockPos> blocks = new ArrayList<>(List.of(BlockPos.ZERO));
        level.setBlockAndUpdate(BlockPos.ZERO, CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState());
        for (int i = 0; i < row.length; i++) {
            blocks.add(new BlockPos(i + 1, 0, 0));
            level.setBlockAndUpdate(blocks.get(i + 1), row[i].defaultBlockState());
        }
        ServerSubLevel ship = CWAssembly.assembleBlockSet(level, BlockPos.ZERO, blocks);
        ship.getPlot().getBlockEntities().forEach(gyro -> ((GyroBlockEntity) gyro).setSpeed(120.0F));
        ship.logicalPose().orientation().rotateX(tip);
        TestGame.tick(level, ticks);
        return ship.logicalPose().orientation().angle();
    }

    @Test
    void aSpinningGyroRightsATiltedShip() {
        assertTrue(tiltAfter(40, 0.5, CWContraptionsIndex.GYRO.get()) < 0.1);
    }

    @Test
    void gyrosShareTheCorrectionAndRedstoneTiltsTheTarget() {
        Block gyro = CWContraptionsIndex.GYRO.get();
        assertEquals(tiltAfter(5, 0.5, gyro), tiltAfter(5, 0.5, gyro, gyro), 1.0e-9);
        // A full signal on the gyro's west face asks for a quarter turn of roll.
        assertEquals(Math.PI / 2.0, tiltAfter(200, 0.0, Blocks.REDSTONE_BLOCK, gyro), 0.05);
    }
}
