/*
 * Covers how a run is planned and when it may start. A run starts when the slot already holds a
 * wand whose selection is usable, and either a player uses the infuser with an empty hand or a
 * redstone signal rises. Planning splits the selection into connected regions, each seeded at its
 * block nearest the infuser. It leaves out the region that holds the infuser itself and any
 * blacklisted blocks, and orders the rest nearest first. Each kind of refusal leaves no sequence
 * and shows its own key on the action bar. A new run is refused for twenty ticks after the last
 * one settles.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.alrolio.clockwork.ClockworkConfig;
import org.alrolio.clockwork.ClockworkSounds;
import org.alrolio.clockwork.TestGame;

/** O9: starting a run from the wand's selection, by use or by redstone. */
class PhysicsInfuserStartTest {

    private static final class_2338 POS = new class_2338(0, 64, 0);

    @Test
    void anEmptyHandStartsARunOnTheSelection() {
        class_3218 level = TestGame.level();
        Infusers.stone(level, new class_2338(3, 64, 0), new class_2338(4, 64, 0));
        // The selection spans x 2..5. The stones at x 3 and 4 touch, so they form one region
        // seeded at the nearer one, (3,64,0).
        PhysicsInfuserBlockEntity be = Infusers.start(level, POS, TestGame.player(level, "start"),
                new class_2338(2, 64, 0), new class_2338(5, 64, 0));

        assertTrue(be.getAssembling());
        // A freshly planned region has ship id -1 and the origin constant as its third value.
        assertEquals(List.of(new InfuserRegion(new class_2338(3, 64, 0), -1L, class_2338.field_10980)), be.getRegions());
        assertTrue(level.getPlayedSounds().stream()
                .anyMatch(s -> s.sound() == ClockworkSounds.PHYSICS_INFUSER_INITIALIZE.getMainEvent()));
    }

    @Test
    void regionsAreNearestFirstWithoutTheInfusersOwnOrBlacklistedOnes() {
        class_3218 level = TestGame.level();
        // (1,64,0) touches the infuser at POS, so it joins the infuser's own region and is left
        // out.
        Infusers.stone(level, new class_2338(1, 64, 0), new class_2338(7, 64, 0), new class_2338(0, 64, 3));
        // The bedrock at (-2,64,0) is blacklisted below and is left out as well. The remaining
        // seeds are 3 and 7 blocks away, so they come out in that order.
        Infusers.set(level, class_2246.field_9987, new class_2338(-2, 64, 0));
        Set<String> blacklist = ClockworkConfig.SERVER.getBlockBlacklist();
        Properties options = new Properties();
        options.setProperty("blockBlacklist", "block.minecraft.bedrock");
        ClockworkConfig.SERVER.read(options);
        try {
            PhysicsInfuserBlockEntity be = Infusers.start(level, POS, TestGame.player(level, "plan"),
                    new class_2338(-3, 64, -1), new class_2338(8, 64, 4));
            assertEquals(List.of(new class_2338(0, 64, 3), new class_2338(7, 64, 0)),
                    be.getRegions().stream().map(InfuserRegion::getSeed).toList());
        } finally {
            ClockworkConfig.SERVER.setBlockBlacklist(blacklist);
        }
    }

    @Test
    void refusalsShowOnTheActionBar() {
        class_3218 level = TestGame.level();
        class_3218 other = TestGame.level();
        class_3222 player = TestGame.player(level, "refused");
        // There are 129 stones two blocks apart, so none of them touch and the last selection sees
        // 129 separate regions.
        for (int x = 0; x < 129; x++) Infusers.stone(level, new class_2338(x * 2, 80, 0));
        // This stone touches the infuser that refused places at (10,64,40). A selection of x
        // 10..11 therefore holds only the infuser's own region.
        Infusers.stone(level, new class_2338(11, 64, 40));

        // Nothing selected; only the infuser's own region; another level's selection; too many blocks; beyond the
        // build height; too many regions.
        Infusers.wand(player, null, null);
        refused(level, player, 0, "empty");
        Infusers.wand(player, new class_2338(10, 64, 40), new class_2338(11, 64, 40));
        refused(level, player, 1, "empty");
        class_3222 elsewhere = TestGame.player(other, "refused");
        Infusers.wand(elsewhere, new class_2338(3, 64, 0), new class_2338(3, 64, 0));
        // The wand from the other level is put in this player's hand, so its selection belongs to
        // a different level.
        player.method_6122(class_1268.field_5808, elsewhere.method_5998(class_1268.field_5808));
        refused(level, player, 2, "dimension");
        // The box is 50 × 50 × 50, which is 125,000 blocks.
        Infusers.wand(player, new class_2338(0, 0, 0), new class_2338(49, 49, 49));
        refused(level, player, 3, "large");
        // This selection lies above the build height and is refused with the "unloaded" key.
        Infusers.wand(player, new class_2338(0, 300, 0), new class_2338(2, 330, 2));
        refused(level, player, 4, "unloaded");
        Infusers.wand(player, new class_2338(0, 80, 0), new class_2338(256, 80, 0));
        refused(level, player, 5, "regions");
    }

    /** The infuser at x = 10 * index refuses the wand in hand with the key. */
    private static void refused(class_3218 level, class_3222 player, int index, String key) {
        // Each index gets its own infuser, 10 blocks apart, so the refusals do not share a slot or
        // a cooldown.
        class_2338 pos = new class_2338(10 * index, 64, 40);
        PhysicsInfuserBlockEntity be = Infusers.place(level, pos);
        // The first use puts the held wand into the slot. The second use, now with an empty hand,
        // tries to start and is refused.
        Infusers.use(level, pos, player);
        Infusers.use(level, pos, player);
        assertNull(be.getSequence(), key);
        List<class_2561> bar = player.getActionBarMessages();
        assertEquals("message.vs_clockwork.infuser." + key, bar.get(bar.size() - 1).getString());
        // The action bar grows by exactly one message per case, so inserting the wand never adds
        // one.
        assertEquals(index + 1, bar.size());
    }

    @Test
    void aNewRunWaitsTwentyTicksAfterTheLastSettles() {
        class_3218 level = TestGame.level();
        class_3222 player = TestGame.player(level, "cooldown");
        Infusers.stone(level, new class_2338(3, 64, 0));
        PhysicsInfuserBlockEntity be = Infusers.start(level, POS, player, new class_2338(3, 64, 0), new class_2338(3, 64, 0));
        InfuserSequence first = be.getSequence();
        // Once the run settles, the wand lies in the world. Below it is picked up again, taken as
        // the first item entity.
        Infusers.tickToAge(be, first.getSettled());
        Infusers.stone(level, new class_2338(3, 64, 0));
        player.method_6122(class_1268.field_5808, Infusers.items(level).get(0));

        Infusers.use(level, POS, player);
        // Right after settling, insert-then-start gives no new run, and the settled sequence is
        // kept.
        Infusers.use(level, POS, player);
        assertSame(first, be.getSequence());
        TestGame.tick(20);
        // Twenty ticks later the wand is already in the slot, so one empty-handed use starts the
        // run.
        Infusers.use(level, POS, player);
        assertTrue(be.getAssembling());
    }

    @Test
    void redstoneStartsARunOnARisingEdgeOnly() {
        class_3218 level = TestGame.level();
        Infusers.stone(level, new class_2338(3, 64, 0));
        // A null player starts nothing: the wand is only set up in the slot, so there is no
        // sequence yet.
        PhysicsInfuserBlockEntity be = Infusers.start(level, POS, null, new class_2338(3, 64, 0), new class_2338(3, 64, 0));
        assertNull(be.getSequence());

        // Placing the power source next to the infuser is a rising edge, and it starts a run.
        Infusers.set(level, Infusers.POWER, new class_2338(0, 64, -1));
        InfuserSequence powered = be.getSequence();
        assertNotNull(powered);
        // Ticking to 20 past the settled age gets through the cooldown. The holder then inserts a
        // fresh wand for a second run.
        Infusers.tickToAge(be, powered.getSettled() + 20);
        Infusers.stone(level, new class_2338(3, 64, 0));
        class_3222 holder = TestGame.player(level, "holder");
        Infusers.wand(holder, new class_2338(3, 64, 0), new class_2338(3, 64, 0));
        Infusers.use(level, POS, holder);

        // A neighbour change while the power is still on is not a new edge, so the first sequence
        // stays.
        Infusers.stone(level, new class_2338(0, 64, 1));
        assertSame(powered, be.getSequence());
        // Removing the power and placing it again makes a fresh rising edge, and that starts the
        // second run.
        Infusers.set(level, class_2246.field_10124, new class_2338(0, 64, -1));
        Infusers.set(level, Infusers.POWER, new class_2338(0, 64, -1));
        assertTrue(be.getAssembling());
    }
}
