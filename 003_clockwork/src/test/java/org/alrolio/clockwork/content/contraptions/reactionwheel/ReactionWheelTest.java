/*
 * Builds a two-block ship, a wanderlite block with a Y-axis reaction wheel on top of it. The test
 * then checks that giving the wheel speed makes the ship turn the opposite way about Y. The
 * wheel's block entity is taken from the assembled ship's plot, and all later reads go through the
 * ship's mass tracker and rigid body.
 */
package org.alrolio.clockwork.content.contraptions.reactionwheel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.alrolio.clockwork.platform.CWAssembly;
import org.junit.jupiter.api.Test;

/** The reaction wheel turns its ship against the spin the shaft gives it (job B7). */
class ReactionWheelTest {

    @Test
    void spinningUpTheWheelTurnsTheShipTheOtherWayAboutItsAxis() {
        ServerLevel level = TestGame.level();
        level.setBlockAndUpdate(BlockPos.ZERO, CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState());
        level.setBlockAndUpdate(BlockPos.ZERO.above(), CWContraptionsIndex.REACTION_WHEEL.get().defaultBlockState()
                .setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.Y));
        ServerSubLevel ship = CWAssembly.assembleBlockSet(level, BlockPos.ZERO, List.of(BlockPos.ZERO, BlockPos.ZERO.above()));
        ReactionWheelBlockEntity wheel = (ReactionWheelBlockEntity) ship.getPlot().getBlockEntities().get(0);
        // The first tick runs before any speed is set, so the tick after setSpeed sees the change
        // from 0 to 60 rpm.
        TestGame.tick(level, 1);

        wheel.setSpeed(60.0F);
        TestGame.tick(level, 1);
        // 60 rpm is 2 pi rad/s on a wheel of one block (inertia 1/6): the ship takes the opposite momentum.
        double inertia = ship.getMassTracker().getInertiaTensor().m11();
        double spin = ship.getRigidBody().angularVelocity().y();
        // Inertia times angular velocity is the ship's angular momentum about Y. The wheel's 2 pi
        // rad/s times its 1/6 gives 2 pi / 6, about 1.047. The negative sign shows the ship turns
        // against the wheel.
        assertEquals(-2.0 * Math.PI / 6.0, inertia * spin, 1.0e-6);
        // With the wheel's axis on Y, none of the turn may show on X.
        assertEquals(0.0, ship.getRigidBody().angularVelocity().x(), 1.0e-9);
    }
}
