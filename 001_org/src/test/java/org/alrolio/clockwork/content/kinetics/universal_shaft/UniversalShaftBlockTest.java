/*
 * Exercises UniversalShaftBlock in a test level: the facing chosen on placement, waterlogging, and
 * the outline for each facing. It also covers sneak-use unlinking with an item refund, drops when
 * a linked end breaks, and onCopy and onPaste carrying a link across a ship copy. Helpers place a
 * shaft from a simulated click, link a pair by loading relative-offset NBT into both ends, and
 * count items in stacks or in dropped item entities.
 */
package org.alrolio.clockwork.content.kinetics.universal_shaft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkItems;
import org.alrolio.clockwork.ClockworkSounds;
import org.alrolio.clockwork.TestGame;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.mod.common.assembly.ShipAssembler;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.junit.jupiter.api.Test;

/** Universal shaft: placement and shape (O40), unlink and drops (O41), ship copy and paste (O42). */
class UniversalShaftBlockTest {

    private static UniversalShaftBlock shaft() {
        return ClockworkBlocks.UNIVERSAL_SHAFT.get();
    }

    private static class_2680 facing(class_2350 direction) {
        return shaft().method_9564().method_11657(UniversalShaftBlock.FACING, direction);
    }

    /** Places a shaft at pos as a player does, clicking the south face of the block north of it. */
    private static class_2680 place(class_3218 level, class_2338 pos) {
        class_3222 player = TestGame.player(level, "placer");
        class_2338 clicked = pos.method_10093(class_2350.field_11043);
        // The click hits the south face of the block north of pos, so with no other cue the shaft
        // faces south.
        class_3965 hit = new class_3965(clicked.method_46558(), class_2350.field_11035, clicked, false);
        // The state comes from the block's placement logic for this click; the helper then sets it
        // and returns what the level holds at pos.
        class_2680 state = shaft().method_9605(new class_1750(new class_1838(player, class_1268.field_5808, hit)));
        level.method_8652(pos, state, 3);
        return level.method_8320(pos);
    }

    /** Two shafts at a and b, linked as a saved world loads them. */
    private static UniversalShaftBlockEntity link(class_3218 level, class_2338 a, class_2338 b) {
        // Both orders run so each end stores the offset to the other: with a at x 0 and b at x 3,
        // a gets (3, 0, 0) and b gets (−3, 0, 0).
        for (class_2338[] ends : new class_2338[][] {{a, b}, {b, a}}) {
            level.method_8652(ends[0], facing(class_2350.field_11036), 3);
            class_2338 offset = ends[1].method_10059(ends[0]);
            class_2487 tag = new class_2487();
            tag.method_10569("otherPosXr", offset.method_10263());
            tag.method_10569("otherPosYr", offset.method_10264());
            tag.method_10569("otherPosZr", offset.method_10260());
            level.method_8321(ends[0]).method_11014(tag);
        }
        UniversalShaftBlockEntity be = (UniversalShaftBlockEntity) level.method_8321(a);
        // The check comes after the loop, once both ends hold their tags, and guards every caller.
        assertNotNull(be.getConnectedBe());
        return be;
    }

    private static int count(List<class_1799> stacks, class_1792 item) {
        // Sums stack sizes, so a stack of two counts as 2.
        return stacks.stream().filter(s -> s.method_7909() == item).mapToInt(class_1799::method_7947).sum();
    }

    private static List<class_1799> drops(class_3218 level) {
        // Reads every item entity in the level; earlier drops stay, so later calls include them.
        return level.getEntities().stream().filter(e -> e instanceof class_1542).map(e -> ((class_1542) e).method_6983()).toList();
    }

    @Test
    void placedFacingANeighbouringShaftEnd() {
        class_3218 level = TestGame.level();
        class_2338 pos = new class_2338(0, 64, 0);
        // The west neighbour faces east, pointing its end at pos, so the new shaft faces west
        // toward it instead of taking the clicked face.
        level.method_8652(pos.method_10093(class_2350.field_11039), facing(class_2350.field_11034), 3);
        assertEquals(class_2350.field_11039, place(level, pos).method_11654(UniversalShaftBlock.FACING));

        // A neighbour whose shaft end points elsewhere is no shaft end: the clicked face decides.
        class_2338 other = new class_2338(10, 64, 0);
        level.method_8652(other.method_10093(class_2350.field_11039), facing(class_2350.field_11043), 3);
        assertEquals(class_2350.field_11035, place(level, other).method_11654(UniversalShaftBlock.FACING));
    }

    @Test
    void neighbourShaftEndsOnTwoAxesGiveNoPreference() {
        class_3218 level = TestGame.level();
        class_2338 pos = new class_2338(0, 64, 0);
        level.method_8652(pos.method_10093(class_2350.field_11039), facing(class_2350.field_11034), 3);
        // Ends pointing at pos from the west and from below lie on two axes, so neither wins and
        // the clicked south face decides.
        level.method_8652(pos.method_10074(), facing(class_2350.field_11036), 3);
        assertEquals(class_2350.field_11035, place(level, pos).method_11654(UniversalShaftBlock.FACING));
    }

    @Test
    void placedInWaterIsWaterlogged() {
        class_3218 level = TestGame.level();
        class_2338 pos = new class_2338(0, 64, 0);
        // Water at pos makes the placed shaft waterlogged; the shaft at x 5 below has no water
        // there.
        level.method_8652(pos, class_2246.field_10382.method_9564(), 3);
        class_2680 placed = place(level, pos);
        assertTrue(placed.method_11654(class_2741.field_12508));
        assertTrue(placed.method_26227().isWater());
        assertTrue(place(level, new class_2338(5, 64, 0)).method_26227().method_15769());
    }

    @Test
    void outlineReachesTheFacingSideOnly() {
        class_3218 level = TestGame.level();
        class_2338 pos = new class_2338(0, 64, 0);
        for (class_2350 direction : class_2350.values()) {
            class_238 box = facing(direction).method_26218(level, pos).method_1107();
            double[] min = {box.field_1323, box.field_1322, box.field_1321};
            double[] max = {box.field_1320, box.field_1325, box.field_1324};
            // min and max are ordered x, y, z to match axis ordinals; a positive direction's steps
            // sum to 1. East must reach x 1.0 and start above 0; west must reach 0 and stop below
            // 1.
            int axis = direction.method_10166().ordinal();
            boolean positive = direction.method_10148() + direction.method_10164() + direction.method_10165() > 0;
            assertEquals(positive ? 1.0 : 0.0, positive ? max[axis] : min[axis], 1e-9, direction + " side");
            assertTrue(positive ? min[axis] > 0 : max[axis] < 1, direction + " far side");
        }
    }

    @Test
    void sneakUseWithEmptyHandUnlinksBothEndsAndGivesTheItemBack() {
        class_3218 level = TestGame.level();
        class_2338 a = new class_2338(0, 64, 0);
        class_2338 b = new class_2338(3, 64, 0);
        UniversalShaftBlockEntity end = link(level, a, b);
        class_3222 player = TestGame.player(level, "unlinker");
        player.method_5660(true);

        class_1269 result = shaft().method_9534(level.method_8320(a), level, a, player, class_1268.field_5808,
                new class_3965(a.method_46558(), class_2350.field_11036, a, false));

        // field_5812 marks the unlink; uses that change nothing return field_5811 in the next
        // test.
        assertEquals(class_1269.field_5812, result);
        assertNull(end.getConnectedBe());
        assertNull(((UniversalShaftBlockEntity) level.method_8321(b)).getConnectedBe());
        // The last sound played must be the hose-release event.
        assertSame(ClockworkSounds.HOSE_RELEASE.getMainEvent(), level.getPlayedSounds().get(level.getPlayedSounds().size() - 1).sound());
        assertEquals(1, count(player.method_31548().field_7547, ClockworkItems.UNIVERSAL_SHAFT_ITEM.get()));
    }

    @Test
    void creativeGetsNoItemAndOtherUsesKeepTheLink() {
        class_3218 level = TestGame.level();
        class_3965 hit = new class_3965(class_2338.field_10980.method_46558(), class_2350.field_11036, class_2338.field_10980, false);
        class_3222 player = TestGame.player(level, "user");

        UniversalShaftBlockEntity held = link(level, new class_2338(0, 64, 0), new class_2338(3, 64, 0));
        // Sneaking with the shaft item in hand, then empty-handed without sneaking: neither call
        // touches the link.
        player.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.UNIVERSAL_SHAFT_ITEM.get()));
        player.method_5660(true);
        assertEquals(class_1269.field_5811, shaft().method_9534(held.method_11010(), level, held.getPos(), player, class_1268.field_5808, hit));
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        player.method_5660(false);
        assertEquals(class_1269.field_5811, shaft().method_9534(held.method_11010(), level, held.getPos(), player, class_1268.field_5808, hit));
        assertNotNull(held.getConnectedBe());

        // In creative, the same empty-handed sneak unlinks but puts no item in the inventory.
        player.setCreative(true);
        player.method_5660(true);
        assertEquals(class_1269.field_5812, shaft().method_9534(held.method_11010(), level, held.getPos(), player, class_1268.field_5808, hit));
        assertNull(held.getConnectedBe());
        assertEquals(0, count(player.method_31548().field_7547, ClockworkItems.UNIVERSAL_SHAFT_ITEM.get()));
    }

    @Test
    void breakingALinkedShaftDropsAnExtraShaftItem() {
        class_3218 level = TestGame.level();
        class_2338 a = new class_2338(0, 64, 0);
        class_2338 b = new class_2338(3, 64, 0);
        link(level, a, b);
        // Breaking a with drops yields one link item; the block's own item, from method_8389, is
        // counted separately below.
        level.method_22352(a, true);
        assertEquals(1, count(drops(level), ClockworkItems.UNIVERSAL_SHAFT_ITEM.get()));

        // The partner is unlinked now that its end is gone, so it drops only itself.
        level.method_22352(b, true);
        assertEquals(1, count(drops(level), ClockworkItems.UNIVERSAL_SHAFT_ITEM.get()));
        // Drops accumulate across calls, so this counts the own items of both broken blocks.
        assertEquals(2, count(drops(level), shaft().method_8389()));
    }

    @Test
    void copyAndPasteMoveTheLinkWithThePartnersShip() {
        class_3218 level = TestGame.level();
        link(level, new class_2338(0, 64, 0), new class_2338(3, 64, 0));
        // Assembly moves both ends into ship space, so the end is found again among the ship's
        // blocks by smallest x, with its partner 3 east.
        LoadedServerShip ship = ShipAssembler.assembleToShip(level, Set.of(new class_2338(0, 64, 0), new class_2338(3, 64, 0)), 1.0);
        UniversalShaftBlockEntity end = ship.getBlocks().stream()
                .map(v -> (UniversalShaftBlockEntity) level.method_8321(new class_2338(v.x(), v.y(), v.z())))
                .min(Comparator.comparingInt(be -> be.getPos().method_10263())).orElseThrow();
        class_2338 partner = end.getPos().method_10069(3, 0, 0);

        // onCopy stores the partner's absolute position under the "a" keys, together with the
        // ship's id.
        class_2487 tag = shaft().onCopy(level, end.getPos(), end.method_11010(), end, List.of(ship), Map.of());
        assertEquals(partner.method_10263(), tag.method_10550("otherPosXa"));
        assertEquals(partner.method_10264(), tag.method_10550("otherPosYa"));
        assertEquals(partner.method_10260(), tag.method_10550("otherPosZa"));
        assertEquals(ship.getId(), tag.method_10537("otherShipId"));

        // The partner's ship is pasted 100 east, 5 up and 40 north; this end lands elsewhere.
        Vector3dc oldCentre = new Vector3d(end.getPos().method_10263() + 2.0, 64.5, end.getPos().method_10260() + 0.5);
        Vector3dc newCentre = oldCentre.add(100, 5, -40, new Vector3d());
        class_2338 pastedAt = new class_2338(7, 70, 7);
        // The paste maps the ship id to 99 and shifts the centre by (100, 5, −40); the partner
        // moves by that shift and is stored relative to pastedAt, so x becomes partner x + 100 −
        // 7.
        class_2487 pasted = shaft().onPaste(level, pastedAt, end.method_11010(), Map.of(ship.getId(), 99L),
                Map.of(ship.getId(), new Pair<>(oldCentre, newCentre)), tag);
        class_2338 newPartner = partner.method_10069(100, 5, -40);
        assertEquals(newPartner.method_10263() - 7, pasted.method_10550("otherPosXr"));
        assertEquals(newPartner.method_10264() - 70, pasted.method_10550("otherPosYr"));
        assertEquals(newPartner.method_10260() - 7, pasted.method_10550("otherPosZr"));
    }
}
