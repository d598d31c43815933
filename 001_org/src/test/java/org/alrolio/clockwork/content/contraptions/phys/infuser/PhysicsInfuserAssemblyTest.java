/*
 * Checks an infuser run from its start to its impact. Each test places stone inside a selection,
 * starts a run from the infuser at POS with Infusers.start, then advances ticks measured against
 * the run's impact time. It then checks the ships, sounds, chat messages and advancement that
 * result. All tests share the TestGame server and its global server config. The blacklist test
 * swaps that config and restores it in a finally block, so the tests that follow see the original
 * list.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

import org.alrolio.clockwork.ClockworkConfig;
import org.alrolio.clockwork.ClockworkSounds;
import org.alrolio.clockwork.TestGame;

/** O11: the timed run, the impact that turns each region into a ship, its failure and the skip. */
class PhysicsInfuserAssemblyTest {

    private static final class_2338 POS = new class_2338(0, 64, 0);
    /**
     * FROM and TO are corners that span x 2..6 and z -3..3 at y 64. The box covers every stone
     * these tests place but not the infuser at x = 0.
     */
    private static final class_2338 FROM = new class_2338(2, 64, -3);
    private static final class_2338 TO = new class_2338(6, 64, 3);

    /** A block that cannot be moved: taking it away fails. */
    private static final class_2248 ROOTED = new class_2248(class_4970.class_2251.method_9637()) {
        // Every call throws, so any step that runs this callback while taking the block away fails
        // with "rooted". That is how one region is made to fail.
        @Override
        public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 next, boolean moved) {
            throw new IllegalStateException("rooted");
        }
    };

    /** An online player: the server's player list knows them. */
    private static class_3222 online(class_3218 level, String name) {
        class_3222 player = TestGame.player(level, name);
        // Without the join the player only exists in the level. The tests that use online(...)
        // then read this player's chat messages and awarded advancement criteria.
        TestGame.GAME.server().method_3760().join(player);
        return player;
    }

    private static boolean awakened(class_3222 player) {
        // Looks up vs_clockwork:infuser/awakening and tests its "activate" criterion. If the
        // advancement is not loaded this gives false rather than throwing.
        var advancement = TestGame.GAME.server().method_3851().method_12896(new class_2960("vs_clockwork", "infuser/awakening"));
        return advancement != null && player.method_14236().getAwarded(advancement).contains("activate");
    }

    @Test
    void twoSeparateGroupsBecomeTwoShipsAtImpact() {
        class_3218 level = TestGame.level();
        class_3222 player = online(level, "assembly");
        // (3,64,0) and (4,64,0) touch and form one group, while (3,64,3) stands apart. That makes
        // two regions and so two ships.
        Infusers.stone(level, new class_2338(3, 64, 0), new class_2338(4, 64, 0), new class_2338(3, 64, 3));
        PhysicsInfuserBlockEntity be = Infusers.start(level, POS, player, FROM, TO);

        // The cast truncates the float impact. For an impact of 40.0 this ticks to age 39, one
        // tick before the blocks should move, so no ship may exist yet.
        Infusers.tickToAge(be, (int) be.getSequence().getImpact() - 1);
        assertTrue(Infusers.ships(level).isEmpty());
        for (InfuserRegion region : be.getRegions()) {
            // A lightning sound must already have played at the centre of each region's seed,
            // which is the seed's x and z plus 0.5.
            assertTrue(level.getPlayedSounds().stream().anyMatch(s -> s.sound() == ClockworkSounds.PHYSICS_INFUSER_LIGHTNING.getMainEvent()
                    && s.x() == region.getSeed().method_10263() + 0.5 && s.z() == region.getSeed().method_10260() + 0.5));
        }
        // This one further tick crosses the impact. Both regions then become ships and their world
        // blocks are removed.
        TestGame.tick(1);
        assertEquals(2, Infusers.ships(level).size());
        assertTrue(level.method_8320(new class_2338(3, 64, 0)).method_26215());
        // A region starts with ship id -1, so a non-negative id marks it as assembled.
        assertTrue(be.getRegions().stream().allMatch(region -> region.getShipId() >= 0));
        assertTrue(level.getPlayedSounds().stream()
                .anyMatch(s -> s.sound() == ClockworkSounds.PHYSICS_INFUSER_FINISH.getMainEvent()));
        assertTrue(awakened(player));
    }

    @Test
    void aRegionThatFailsIsReportedAndTheOthersStillAssemble() {
        class_3218 level = TestGame.level();
        class_3222 player = online(level, "assembly-failed");
        Infusers.stone(level, new class_2338(3, 64, 0));
        // The ROOTED block sits alone at (3,64,3), so only the region seeded there fails.
        Infusers.set(level, ROOTED, new class_2338(3, 64, 3));
        PhysicsInfuserBlockEntity be = Infusers.start(level, POS, player, FROM, TO);

        // Math.ceil makes sure the age reaches the impact even when the impact is fractional. For
        // example, 40.3 gives age 41.
        Infusers.tickToAge(be, (int) Math.ceil(be.getSequence().getImpact()));
        assertEquals(1, be.getRegions().stream().filter(region -> region.getShipId() >= 0).count());
        // The failure is reported as the last chat message. The action bar stays empty, because it
        // is kept for refusals at start.
        assertEquals("message.vs_clockwork.infuser.failed", player.getMessages().get(player.getMessages().size() - 1).getString());
        assertTrue(player.getActionBarMessages().isEmpty());
    }

    @Test
    void aRegionBlacklistedDuringTheRunIsLeftInTheWorld() {
        class_3218 level = TestGame.level();
        Infusers.stone(level, new class_2338(3, 64, 0), new class_2338(3, 64, 3));
        PhysicsInfuserBlockEntity be = Infusers.start(level, POS, online(level, "assembly-blacklist"), FROM, TO);
        // The bedrock is placed after the run has started and the blacklist is set after that. So
        // the region is planned normally and is only refused at impact.
        Infusers.set(level, class_2246.field_9987, new class_2338(3, 64, 3));
        Set<String> blacklist = ClockworkConfig.SERVER.getBlockBlacklist();
        Properties options = new Properties();
        // The blacklist entry is the block's translation key.
        options.setProperty("blockBlacklist", "block.minecraft.bedrock");
        ClockworkConfig.SERVER.read(options);
        try {
            Infusers.tickToAge(be, (int) Math.ceil(be.getSequence().getImpact()));
        } finally {
            ClockworkConfig.SERVER.setBlockBlacklist(blacklist);
        }
        assertEquals(1, Infusers.ships(level).size());
        // The blacklisted block is left standing, while the stone region still becomes the single
        // ship.
        assertFalse(level.method_8320(new class_2338(3, 64, 3)).method_26215());
    }

    @Test
    void aUseDuringTheRunSkipsToAQuickImpact() {
        class_3218 level = TestGame.level();
        class_3222 player = online(level, "assembly-skip");
        Infusers.stone(level, new class_2338(3, 64, 0));
        PhysicsInfuserBlockEntity be = Infusers.start(level, POS, player, FROM, TO);
        // Stores the impact as planned, to compare it after the skip.
        float natural = be.getSequence().getImpact();
        TestGame.tick(5);

        // A use while the run is in progress plays the weld sound and moves the impact earlier.
        // Twelve ticks after the start the ship already exists.
        Infusers.use(level, POS, player);
        assertTrue(level.getPlayedSounds().stream().anyMatch(s -> s.sound() == ClockworkSounds.WAND_WELD.getMainEvent()));
        TestGame.tick(7);
        assertEquals(1, Infusers.ships(level).size());
        assertTrue(be.getSequence().getImpact() < natural);
    }
}
