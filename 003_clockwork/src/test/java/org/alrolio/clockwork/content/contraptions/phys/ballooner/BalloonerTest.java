package org.alrolio.clockwork.content.contraptions.phys.ballooner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.alrolio.clockwork.platform.CWAssembly;
import org.alrolio.clockwork.platform.CWForces;
import org.junit.jupiter.api.Test;

/** The ballooner lifts its ship by the volume of the air it encloses, and an open pocket gives none (job B8). */
class BalloonerTest {

    /** The upward impulse the balloon gave in the last game tick. */
    private static double lift(ServerSubLevel ship) {
        return ship.getOrCreateQueuedForceGroup(CWForces.balloonLift()).getRecordedPointForces().stream()
                .mapToDouble(force -> force.impulse().y()).sum();
    }

    @Test
    void anEnclosedPocketLiftsByVolumeAndAnOpenedOneStops() {
        ServerLevel level = TestGame.level();
        // A casing shell 3x4x3 with a two-block pocket inside, the ballooner in the middle of its floor.
        List<BlockPos> blocks = new ArrayList<>();
        BlockPos.betweenClosed(new BlockPos(-1, 0, -1), new BlockPos(1, 3, 1)).forEach(pos -> blocks.add(pos.immutable()));
        blocks.add(new BlockPos(0, -1, 0));
        blocks.removeAll(List.of(new BlockPos(0, 1, 0), new BlockPos(0, 2, 0)));
        blocks.forEach(pos -> level.setBlockAndUpdate(pos, CWBlocks.BALLOON_CASING.get().defaultBlockState()));
        level.setBlockAndUpdate(BlockPos.ZERO, CWContraptionsIndex.BALLOONER.get().defaultBlockState());
        ServerSubLevel ship = CWAssembly.assembleBlockSet(level, BlockPos.ZERO, blocks);
        BlockPos ballooner = ship.getPlot().getBlockEntities().get(0).getBlockPos();

        TestGame.tick(level, 20);
        // Two blocks of 2 N each, over a game tick of 0.05 s.
        assertEquals(2 * 2.0 * 0.05, lift(ship), 1.0e-9);
        assertEquals(lift(ship), ship.getRigidBody().linearVelocity().y() * ship.getMassTracker().getMass(), 1.0e-9);
        // The pocket stands over the centre of mass, so it lifts without turning the ship.
        assertEquals(0.0, ship.getRigidBody().angularVelocity().length(), 1.0e-9);

        level.setBlockAndUpdate(ballooner.above(3), Blocks.AIR.defaultBlockState());
        TestGame.tick(level, 20);
        assertEquals(0.0, lift(ship));
    }
}
