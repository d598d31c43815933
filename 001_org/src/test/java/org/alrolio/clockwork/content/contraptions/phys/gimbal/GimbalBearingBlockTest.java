/*
 * Exercises the gimbal bearing block on a server test level: right-click toggling of assembly, the
 * wrench guard while it runs, neighbour power, its shape and shaft faces for each facing, and the
 * rewriting of saved data when a copy is pasted. place() sets a bearing facing one fixed way with
 * stone on FRONT, and that stone is what assembly lifts into a ship. use() and wrench() issue the
 * interactions with hit results on FRONT and on the bearing. Assembly waits for the next tick
 * while disassembly is immediate, so tests tick once after a use before they inspect ships or
 * joints.
 */
package org.alrolio.clockwork.content.contraptions.phys.gimbal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.simibubi.create.content.contraptions.bearing.BearingBlock;

import kotlin.Pair;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkItems;
import org.alrolio.clockwork.TestGame;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.mod.common.GameUtilsKt;
import org.alrolio.mod.common.assembly.ShipAssembler;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.junit.jupiter.api.Test;

/** Gimbal bearing: O16 toggle, wrench guard, neighbours, shape and shafts; O17 copy/paste fix-up. */
class GimbalBearingBlockTest {

    private static final class_2338 POS = new class_2338(0, 64, 0);
    /**
     * The neighbour that place() fills with stone; with the facing place() uses, this is the block
     * the bearing assembles.
     */
    private static final class_2338 FRONT = POS.method_10084();

    private final class_3218 level = TestGame.level();
    private final GimbalBearingBlock block = ClockworkBlocks.GIMBAL_BEARING.get();
    private final class_3222 player = TestGame.player(level, "Builder");

    /**
     * Sets the bearing first and then the stone on FRONT, and returns the bearing's block entity
     * cast to its type.
     */
    private GimbalBearingBlockEntity place() {
        level.method_8652(POS, block.method_9564().method_11657(BearingBlock.FACING, class_2350.field_11036), 3);
        level.method_8652(FRONT, class_2246.field_10340.method_9564(), 3);
        return (GimbalBearingBlockEntity) level.method_8321(POS);
    }

    /**
     * Calls the block's use method directly, with a hit on the centre of FRONT, the facing's
     * direction as the face and the bearing's position as the hit block.
     */
    private class_1269 use(class_3222 user, class_1268 hand) {
        return block.method_9534(level.method_8320(POS), level, POS, user, hand,
                new class_3965(FRONT.method_46558(), class_2350.field_11036, POS, false));
    }

    /**
     * Wrenches the bearing with the main hand, aiming at the bearing's own centre.
     */
    private class_1269 wrench() {
        return block.onWrenched(level.method_8320(POS), new class_1838(player, class_1268.field_5808,
                new class_3965(POS.method_46558(), class_2350.field_11034, POS, false)));
    }

    @Test
    void emptyHandAssemblesNextTickAndDisassemblesAtOnce() {
        GimbalBearingBlockEntity be = place();
        // The first use returns success but only flags assembly; the bearing is not running until
        // a tick has passed.
        assertEquals(class_1269.field_5812, use(player, class_1268.field_5808));
        assertFalse(be.isRunning());
        TestGame.tick(1);
        assertTrue(be.isRunning());
        // After assembly FRONT no longer holds its stone, and the first loaded ship carries a
        // Joint attachment; this read assumes the level has no other loaded ship.
        assertTrue(level.method_8320(FRONT).method_26215());
        LoadedServerShip ship = GameUtilsKt.getShipObjectWorld(level).getLoadedShips().iterator().next();
        assertNotNull(ship.getAttachment(GimbalBearingBlockEntity.Joint.class));

        // The second use disassembles within the same call: the stone is back on FRONT and the
        // ship id is gone from the loaded ships.
        assertEquals(class_1269.field_5812, use(player, class_1268.field_5808));
        assertFalse(be.isRunning());
        assertEquals(class_2246.field_10340, level.method_8320(FRONT).method_26204());
        assertNull(GameUtilsKt.getShipObjectWorld(level).getLoadedShips().getById(ship.getId()));
    }

    @Test
    void onlyABuildingStandingEmptyMainHandOnTheServerToggles() {
        GimbalBearingBlockEntity be = place();
        // A held item, the off hand, sneaking and a player without build rights are each refused;
        // the item case gives one result and the other three give another, and none of them leave
        // the assemble flag set.
        player.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.GRAVITRON.get()));
        assertEquals(class_1269.field_5811, use(player, class_1268.field_5808));
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        assertEquals(class_1269.field_5814, use(player, class_1268.field_5810));
        player.method_5660(true);
        assertEquals(class_1269.field_5814, use(player, class_1268.field_5808));
        player.method_5660(false);
        player.setMayBuild(false);
        assertEquals(class_1269.field_5814, use(player, class_1268.field_5808));
        assertFalse(be.getAssembleNextTick());

        // On the client's copy of the level an empty main hand still reports success, yet the
        // client block entity's flag stays unset, so only the server acts on the toggle.
        var client = TestGame.GAME.clientLevel();
        client.method_8652(POS, level.method_8320(POS), 3);
        assertEquals(class_1269.field_5812, block.method_9534(client.method_8320(POS), client, POS,
                TestGame.GAME.clientPlayer(), class_1268.field_5808, new class_3965(FRONT.method_46558(), class_2350.field_11036, POS, false)));
        assertFalse(((GimbalBearingBlockEntity) client.method_8321(POS)).getAssembleNextTick());
        // Overwrites the client block at POS so the bearing copy does not stay there for later
        // tests.
        client.method_8652(POS, class_2246.field_10124.method_9564(), 3);
    }

    @Test
    void wrenchIsRefusedWhileRunning() {
        // Assembles with a use and one tick, and keeps the running state for comparison.
        place();
        use(player, class_1268.field_5808);
        TestGame.tick(1);
        class_2680 running = level.method_8320(POS);
        // While running, the wrench is refused and the block state stays exactly as it was.
        assertEquals(class_1269.field_5814, wrench());
        assertEquals(running, level.method_8320(POS));

        // A use disassembles at once, after which the wrench succeeds and changes the state.
        use(player, class_1268.field_5808);
        assertEquals(class_1269.field_5812, wrench());
        assertNotEquals(running, level.method_8320(POS));
    }

    @Test
    void neighbourSignalReachesTheBlockEntity() {
        GimbalBearingBlockEntity be = place();
        // A block whose signal method returns 15 for every side; setting it beside the bearing
        // must notify the bearing, and its saved data then reads Powered as true.
        class_2248 lever = new class_2248(class_4970.class_2251.method_9637()) {
            @Override
            public int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
                return 15;
            }
        };
        level.method_8652(POS.method_10093(class_2350.field_11034), lever.method_9564(), 3);
        assertTrue(be.method_38244().method_10577("Powered"));
    }

    @Test
    void shapeAndShaftsFollowFacing() {
        // For each facing, the shape's bounding box is checked axis by axis in sixteenths: a
        // positive step gives 0..10, a negative step 6..16, and zero 2..14; for steps (0, 1, 0)
        // the box is x 2..14, y 0..10, z 2..14.
        for (class_2350 facing : class_2350.values()) {
            class_2680 state = block.method_9564().method_11657(BearingBlock.FACING, facing);
            class_238 box = block.method_9530(state, level, POS, class_3726.method_16194()).method_1107();
            double[] min = {box.field_1323, box.field_1322, box.field_1321};
            double[] max = {box.field_1320, box.field_1325, box.field_1324};
            int[] step = {facing.method_10148(), facing.method_10164(), facing.method_10165()};
            for (int i = 0; i < 3; i++) {
                // 10 deep along the facing, from the back face; 12 across, centred.
                double[] expected = step[i] > 0 ? new double[]{0, 10} : step[i] < 0 ? new double[]{6, 16} : new double[]{2, 14};
                assertEquals(expected[0] / 16, min[i], 1e-9, facing + " min " + i);
                assertEquals(expected[1] / 16, max[i], 1e-9, facing + " max " + i);
            }
            // Shafts exist on exactly the two faces that lie on the facing's axis.
            for (class_2350 face : class_2350.values()) {
                assertEquals(face.method_10166() == facing.method_10166(), block.hasShaftTowards(level, POS, state, face));
            }
        }
    }

    @Test
    void pasteMovesTheSavedPointsToTheNewPartnerAndDropsTheJoint() {
        // Assembles, then reads from the saved data the old ship id, the bearing point in ship
        // space and the attached block position.
        GimbalBearingBlockEntity be = place();
        use(player, class_1268.field_5808);
        TestGame.tick(1);
        class_2487 saved = be.method_38244();
        long oldShip = saved.method_10537("connectedShip");
        Vector3d oldPoint = new Vector3d(saved.method_10574("BearingPosSX"), saved.method_10574("BearingPosSY"),
                saved.method_10574("BearingPosSZ"));
        class_2338 oldAttached = class_2338.method_10092(saved.method_10537("AttachedBlock"));
        level.method_8652(new class_2338(5, 64, 0), class_2246.field_10340.method_9564(), 3);
        // A second ship, assembled from a single stone at (5, 64, 0), is the new partner the paste
        // should point to.
        LoadedServerShip copy = ShipAssembler.assembleToShip(level, java.util.Set.of(new class_2338(5, 64, 0)), 1.0);
        // The offset from → to is (4096, 6, 0): 4106 − 10, 70 − 64 and 20 − 20; the saved point
        // and attached block should both shift by it.
        Vector3dc from = new Vector3d(10, 64, 20);
        Vector3dc to = new Vector3d(4106, 70, 20);

        // onPaste gets a map from the old ship id to the copy's id, a per-ship offset pair and a
        // copy of the saved tag; the result links to the copy, resets JointID to -1 and shifts the
        // point and the attached block.
        class_2487 tag = block.onPaste(level, POS, level.method_8320(POS), Map.of(oldShip, copy.getId()),
                Map.of(oldShip, new Pair<>(from, to)), saved.method_10553());
        assertEquals(copy.getId(), tag.method_10537("connectedShip"));
        assertEquals(-1, tag.method_10550("JointID"));
        assertEquals(oldPoint.x + 4096, tag.method_10574("BearingPosSX"), 1e-9);
        assertEquals(oldPoint.y + 6, tag.method_10574("BearingPosSY"), 1e-9);
        assertEquals(oldPoint.z, tag.method_10574("BearingPosSZ"), 1e-9);
        assertEquals(oldAttached.method_10069(4096, 6, 0), class_2338.method_10092(tag.method_10537("AttachedBlock")));

        // The pasted bearing takes the new partner and makes a joint of its own on it.
        class_2338 pasted = new class_2338(0, 64, 8);
        // A bearing placed at a new spot and loaded from the pasted tag makes, after one tick, a
        // Joint on the copy whose id differs from the saved one.
        level.method_8652(pasted, level.method_8320(POS), 3);
        level.method_8321(pasted).method_11014(tag);
        TestGame.tick(1);
        GimbalBearingBlockEntity.Joint joint = copy.getAttachment(GimbalBearingBlockEntity.Joint.class);
        assertNotEquals(saved.method_10550("JointID"), joint.getId());

        // Without an id mapping a tag still comes back but connectedShip is -1; without an offset
        // entry, or with an empty tag, onPaste returns null.
        assertEquals(-1L, block.onPaste(level, POS, level.method_8320(POS), Map.of(),
                Map.of(oldShip, new Pair<>(from, to)), saved.method_10553()).method_10537("connectedShip"));
        assertNull(block.onPaste(level, POS, level.method_8320(POS), Map.of(oldShip, copy.getId()), Map.of(), saved.method_10553()));
        assertNull(block.onPaste(level, POS, level.method_8320(POS), Map.of(), Map.of(), new class_2487()));
    }
}
