/*
 * Builds a ship at height 100 in the test level, then edits blocks on it and reads the ship's
 * state back: each test either ticks once to measure the lift from wanderlite, or watches a
 * balloon attachment's enclosure as its shell opens and closes.
 */
package org.alrolio.clockwork.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Vector3i;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.forces.BalloonController;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.mod.common.GameUtilsKt;

/** O48: block changes on a ship reach its wanderlite control and its balloon. */
class BlockStateInfoProviderMixinTest {

    private final class_3218 level = TestGame.level();
    private final LoadedServerShip ship = GameUtilsKt.getShipObjectWorld(level)
            .createNewShipAtBlock(new Vector3i(0, 100, 0), true, 1.0, GameUtilsKt.getDimensionId(level));
    private final class_2338 centre = new class_2338(ship.getClaim().getCenterBlockX(), 100, ship.getClaim().getCenterBlockZ());

    /**
     * Change in the ship's vertical velocity over one tick; a negative value means the ship is
     * falling faster.
     */
    private double fallInOneTick() {
        double before = ship.getVelocity().y();
        TestGame.tick(1);
        return ship.getVelocity().y() - before;
    }

    @Test
    void wanderliteOnAShipLiftsItUntilItIsRemoved() {
        level.method_8501(centre, class_2246.field_10340.method_9564());
        level.method_8501(centre.method_10084(), ClockworkBlocks.SMOOTH_WANDERLITE.get().method_9564());
        // Two blocks, one of them wanderlite: half the weight is carried.
        assertEquals(-0.25, fallInOneTick(), 1e-9);
        level.method_8501(centre.method_10084(), class_2246.field_10340.method_9564());
        // With both blocks stone, nothing carries the weight, so the fall per tick doubles to the
        // full -0.5.
        assertEquals(-0.5, fallInOneTick(), 1e-9);
    }

    @Test
    void aBlockThatOpensOrClosesTheShellRefillsTheBalloon() {
        // Fills the 3x3x3 cube around centre with stone but skips centre itself, leaving one
        // enclosed air cell.
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    if (x != 0 || y != 0 || z != 0) level.method_8501(centre.method_10069(x, y, z), class_2246.field_10340.method_9564());
                }
            }
        }
        // The shell bounds match that cube: one block either side of centre on x and z, and y from
        // 99 to 101.
        BalloonController balloon = new BalloonController(level, centre, new BalloonController.ShellInfo(
                centre.method_10263() - 1, centre.method_10263() + 1, 99, 101, centre.method_10260() - 1, centre.method_10260() + 1));
        ship.setAttachment(balloon);
        assertFalse(balloon.getEnclosure().isEmpty());
        // After this call on the block above centre, the enclosure is empty; setting stone there
        // again fills it back.
        level.method_8650(centre.method_10084(), false);
        assertTrue(balloon.getEnclosure().isEmpty());
        level.method_8501(centre.method_10084(), class_2246.field_10340.method_9564());
        assertFalse(balloon.getEnclosure().isEmpty());
    }
}
