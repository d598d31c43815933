/*
 * Checks the per-player first-use record for infuser runs: run() puts stone 3 blocks along x from
 * the infuser and starts a run selecting that single block. A run started by redstone never
 * counts, only a player's first run does, and the record is still found after the level's storage
 * is saved and unloaded.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_26;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.alrolio.clockwork.TestGame;

/** O10: the first-use record, which gives a player's first run its longer timing. */
class InfuserProgressTest {

    private static final class_2338 STONE = new class_2338(3, 64, 0);

    private static PhysicsInfuserBlockEntity run(class_3218 level, int x, class_3222 player) {
        Infusers.stone(level, STONE.method_10069(x, 0, 0));
        return Infusers.start(level, new class_2338(x, 64, 0), player, STONE.method_10069(x, 0, 0), STONE.method_10069(x, 0, 0));
    }

    @Test
    void onlyAPlayersFirstActivationCountsAndRedstoneNeverDoes() {
        class_3218 level = TestGame.level();
        class_3222 player = TestGame.player(level, "progress");
        // The redstone run at x = 20 gets POWER beside it; the player's run at 0 is then a first
        // use and the one at 10 is not.
        PhysicsInfuserBlockEntity byRedstone = run(level, 20, null);
        Infusers.set(level, Infusers.POWER, new class_2338(20, 64, -1));

        assertFalse(byRedstone.getSequence().getFirstUse());
        assertTrue(run(level, 0, player).getSequence().getFirstUse());
        assertFalse(run(level, 10, player).getSequence().getFirstUse());
    }

    @Test
    void theRecordSurvivesARestart() {
        class_3218 level = TestGame.level();
        class_3222 player = TestGame.player(level, "progress-restart");
        assertTrue(run(level, 0, player).getSequence().getFirstUse());

        // Saves the storage and then unloads it, so the next run has to read the record back from
        // what was written.
        class_26 storage = TestGame.GAME.server().method_30002().method_17983();
        storage.method_125();
        storage.unload();
        assertFalse(run(level, 10, player).getSequence().getFirstUse());
    }
}
