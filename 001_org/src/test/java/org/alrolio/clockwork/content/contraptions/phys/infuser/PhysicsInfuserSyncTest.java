/*
 * Checks the infuser's saved data and its sync to clients. The disk form carries the planned run,
 * while the data sent to clients leaves it out. A block entity rebuilt mid-run from the disk form
 * carries on to assemble and drop the wand. The run's sequence, regions and selection reach a
 * client 100 blocks away but not one 140 blocks away. After each test the shared client player is
 * moved back to the origin.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

import org.alrolio.clockwork.ClockworkBlockEntities;
import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandItem;

/** O12: the infuser's save and its sync to the clients near it. */
class PhysicsInfuserSyncTest {

    private static final class_2338 POS = new class_2338(0, 64, 0);
    private static final class_2338 STONE = new class_2338(3, 64, 0);

    @AfterEach
    void home() {
        TestGame.GAME.player().method_5814(0, 0, 0);
    }

    @Test
    void aRunReloadedMidwayStillAssemblesAtImpact() {
        class_3218 level = TestGame.level();
        Infusers.stone(level, STONE);
        PhysicsInfuserBlockEntity be = Infusers.start(level, POS, TestGame.player(level, "reload"), STONE, STONE);
        TestGame.tick(10);
        class_2487 disk = be.method_38244();
        // The disk form includes "Planned", but the last data sent to clients does not.
        assertTrue(disk.method_10545("Planned"));
        assertFalse(be.lastSentData().method_10545("Planned"));

        // The old block entity is removed and a new one is built from the same block state. It is
        // filled from the disk form and added in its place.
        level.method_8544(POS);
        PhysicsInfuserBlockEntity loaded = ClockworkBlockEntities.PHYSICS_INFUSER.get().method_11032(POS, level.method_8320(POS));
        loaded.method_11014(disk);
        level.method_8438(loaded);
        assertEquals(be.getSequence(), loaded.getSequence());
        // The reloaded run must still build the ship at impact and drop the wand when it settles.
        Infusers.tickToAge(loaded, loaded.getSequence().getSettled());
        assertEquals(1, Infusers.ships(level).size());
        assertTrue(Infusers.items(level).stream().anyMatch(stack -> stack.method_7909() instanceof WanderwandItem));
    }

    @Test
    void theRunReachesClientsWithin128Blocks() {
        class_2338 site = Infusers.site();
        class_2338 near = site.method_10069(0, 0, 100);
        class_2338 far = site.method_10069(0, 0, 140);
        // Both runs are set up along z from the shared site. One tick gives the sync a chance to
        // reach each client block entity.
        PhysicsInfuserBlockEntity nearClient = Infusers.clientRun(near, null);
        PhysicsInfuserBlockEntity farClient = Infusers.clientRun(far, null);
        TestGame.tick(1);

        assertEquals(Infusers.server(near).getSequence(), nearClient.getSequence());
        assertEquals(Infusers.server(near).getRegions(), nearClient.getRegions());
        assertEquals(Infusers.server(near).getSelection(), nearClient.getSelection());
        // At 140 blocks the client receives nothing, so its sequence stays null.
        assertNull(farClient.getSequence());
    }
}
