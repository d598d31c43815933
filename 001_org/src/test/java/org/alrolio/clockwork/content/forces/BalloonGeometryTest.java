/*
 * Checks how BalloonGeometry flood-fills the air closed in by a shell of blocks. It also checks
 * that a fill gives nothing when it leaks, outgrows its limit or meets an unloaded cell, and that
 * air splits into parts separated by blocks. The first tests share SHELL and buildShell, which
 * lays stone walls on exactly those bounds, and fill, which records each position passed to the
 * callback. The ship test sends a wand selection through the packet path, runs one tick, then
 * measures the change in vertical velocity per tick before and after the roof is opened.
 */
package org.alrolio.clockwork.content.forces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.alrolio.clockwork.ClockworkItems;
import org.alrolio.clockwork.ClockworkPackets;
import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WandSelectionPacket;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool.ToolType;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.mod.common.GameUtilsKt;
import org.joml.Vector3i;
import org.joml.primitives.AABBi;
import org.joml.primitives.AABBic;
import org.junit.jupiter.api.Test;

import kotlin.Unit;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_638;

/**
 * O31 balloon geometry: enclosed air of a shell, its leaks and limits, and the air parts of a selection; a wand
 * selection of a ship's hollow makes its balloon.
 */
class BalloonGeometryTest {

    /**
     * The six bounds match the ranges buildShell loops over: x 0 to 4, y 60 to 64, z 0 to 4.
     */
    private static final BalloonController.ShellInfo SHELL = new BalloonController.ShellInfo(0, 4, 60, 64, 0, 4);

    /** A hollow stone box filling SHELL: 27 cells of air inside. */
    private static void buildShell(class_1937 level) {
        // A cell is wall when any coordinate sits on a bound, which leaves 1 to 3 on each axis
        // inside: 3 × 3 × 3 = 27 air cells.
        for (int x = 0; x <= 4; x++) for (int y = 60; y <= 64; y++) for (int z = 0; z <= 4; z++) {
            boolean wall = x == 0 || x == 4 || y == 60 || y == 64 || z == 0 || z == 4;
            if (wall) level.method_8652(new class_2338(x, y, z), class_2246.field_10340.method_9564(), 3);
        }
    }

    /**
     * The callback is a Kotlin function returning Unit, hence Unit.INSTANCE; positions are
     * appended in call order, so a test can read the first one reported.
     */
    private static List<AABBic> fill(class_1937 level, class_2338 seed, int limit, List<class_2338> unloaded) {
        return BalloonGeometry.Companion.fill(SHELL, seed, level, limit, pos -> {
            unloaded.add(pos);
            return Unit.INSTANCE;
        });
    }

    @Test
    void closedShellEnclosesItsAirAsOneBox() {
        class_1937 level = TestGame.level();
        buildShell(level);
        List<AABBic> air = fill(level, new class_2338(2, 62, 2), 1000, new ArrayList<>());
        // Boxes have exclusive upper corners, so interior cells 1 to 3 and 61 to 63 form the
        // single box (1, 61, 1) to (4, 64, 4).
        assertEquals(List.of(new AABBi(1, 61, 1, 4, 64, 4)), air);

        BalloonGeometry geometry = new BalloonGeometry(air);
        assertEquals(27, geometry.getCells().size());
        // The boundary is the six sides of a 3 × 3 × 3 block of air, 9 faces each; dropping the 9
        // floor faces at y 60 leaves 45.
        assertEquals(54, geometry.getBoundary().size());
        assertEquals(45, geometry.getEnclosure().size(), "the cells below are no enclosure");
        assertTrue(geometry.getEnclosure().stream().noneMatch(pos -> pos.method_10264() == 60));
        // Cell centres run 1.5, 2.5, 3.5 in x and 61.5 to 63.5 in y, so their means are 2.5 and
        // 62.5.
        assertEquals(2.5, geometry.getCenter().x, 1e-12);
        assertEquals(62.5, geometry.getCenter().y, 1e-12);
        assertEquals(1, geometry.airComponents(level).size());
    }

    @Test
    void aLeakKeepsOnlyTheAirAboveIt() {
        class_1937 level = TestGame.level();
        buildShell(level);
        // With the west wall open at y 62, only the y 63 layer stays sealed: a box from y 63 to an
        // exclusive 64.
        level.method_8650(new class_2338(0, 62, 2), false);
        assertEquals(List.of(new AABBi(1, 63, 1, 4, 64, 4)), fill(level, new class_2338(2, 63, 2), 1000, new ArrayList<>()));
        assertEquals(List.of(), fill(level, new class_2338(2, 62, 2), 1000, new ArrayList<>()), "nothing above the leak");
    }

    @Test
    void moreAirThanTheLimitOrAnUnloadedCellGivesNone() {
        class_1937 level = TestGame.level();
        buildShell(level);
        // A limit of 26 is one short of the 27 enclosed cells, so the fill returns an empty list.
        assertEquals(List.of(), fill(level, new class_2338(2, 62, 2), 26, new ArrayList<>()));

        // This level answers false for every position at y 61, the lowest interior layer; the fill
        // from y 62 meets it and reports it.
        class_638 partlyLoaded = new class_638(class_1937.field_25179) {
            @Override
            public boolean method_8477(class_2338 pos) {
                return pos.method_10264() != 61;
            }
        };
        buildShell(partlyLoaded);
        List<class_2338> unloaded = new ArrayList<>();
        assertEquals(List.of(), fill(partlyLoaded, new class_2338(2, 62, 2), 1000, unloaded));
        assertEquals(61, unloaded.get(0).method_10264());
        // This box includes cells at y 61, so airComponents returns null rather than a list.
        assertNull(new BalloonGeometry(List.of(new AABBi(0, 60, 0, 1, 62, 1))).airComponents(partlyLoaded));
    }

    @Test
    void airComponentsAreSplitByBlocksAndLargestFirst() {
        class_1937 level = TestGame.level();
        level.method_8652(new class_2338(1, 70, 0), class_2246.field_10340.method_9564(), 3);
        // Overlapping regions count their shared cells once.
        BalloonGeometry row = new BalloonGeometry(List.of(new AABBi(0, 70, 0, 3, 71, 1), new AABBi(2, 70, 0, 5, 71, 1)));
        // Cells x 0 to 2 and x 2 to 4 share x 2: 3 + 3 − 1 = 5.
        assertEquals(5, row.getCells().size());
        List<Set<class_2338>> parts = row.airComponents(level);
        // With the stone at x 1, the parts are x 2 to 4 (3 cells) and x 0 (1 cell), largest first.
        assertEquals(List.of(3, 1), parts.stream().map(Set::size).toList());
    }

    @Test
    void aWandSelectionOfAShipsHollowMakesABalloonThatLiftsIt() {
        class_3218 level = TestGame.GAME.level();
        LoadedServerShip ship = GameUtilsKt.getShipObjectWorld(level)
                .createNewShipAtBlock(new Vector3i(0, 100, 0), true, 1.0, GameUtilsKt.getDimensionId(level));
        // The corner is two blocks west and north of the claim centre at y 98, so the cube spans y
        // 98 to 102 around the ship's block at y 100.
        class_2338 low = new class_2338(ship.getClaim().getCenterBlockX() - 2, 98, ship.getClaim().getCenterBlockZ() - 2);
        for (int x = 0; x <= 4; x++) for (int y = 0; y <= 4; y++) for (int z = 0; z <= 4; z++) {
            boolean wall = x == 0 || x == 4 || y == 0 || y == 4 || z == 0 || z == 4;
            // Only walls are set, 125 − 27 = 98 blocks, around the same 27-cell hollow as
            // buildShell.
            if (wall) level.method_8652(low.method_10069(x, y, z), class_2246.field_10340.method_9564(), 3);
        }
        class_3222 player = TestGame.GAME.player();
        // The selection packet is sent while the wand is in the main hand; finally empties the
        // hand even if the send or tick throws.
        player.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.WANDERWAND.get()));
        try {
            ClockworkPackets.INSTANCE.sendToServer(new WandSelectionPacket(low, low.method_10069(4, 4, 4), ToolType.SELECT, false, -1));
            TestGame.tick(1);
        } finally {
            player.method_6122(class_1268.field_5808, class_1799.field_8037);
        }
        // 27 cells of air under 98 blocks of 1000 kg, each cell lifting 1000 N, for a twentieth of a second.
        assertEquals(-0.5 + 27.0 / 98 / 20, fallInOneTick(ship), 1e-9);
        // Clearing the top centre block opens the roof, so only the gravity term remains.
        level.method_8650(low.method_10069(2, 4, 2), false);
        assertEquals(-0.5, fallInOneTick(ship), 1e-9, "an open roof holds no air");
    }

    /**
     * The difference of vertical velocity across one tick is that tick's vertical acceleration
     * times its length.
     */
    private static double fallInOneTick(LoadedServerShip ship) {
        double before = ship.getVelocity().y();
        TestGame.tick(1);
        return ship.getVelocity().y() - before;
    }
}
