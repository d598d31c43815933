/*
 * Drives the wand from start to finish. The client player uses the wand or presses the attack and
 * jump keys, the game ticks so the server applies the result, and the test reads the server
 * player's wand tag, its grapple or ride state, or the blocks of a ship. The server player holds
 * the field wand and the client holds a separate copy, so the selection, weld anchors and riding
 * flag are read from the server's stack. The current tool is changed by sneaking uses and read on
 * the client; putAway cycles it back to SELECT so every test starts on that tool.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.alrolio.clockwork.ClockworkItems;
import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool.ToolType;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool.WanderwandToolBase;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.core.api.ships.properties.ShipPose;
import org.alrolio.mod.common.GameUtilsKt;
import org.alrolio.mod.common.assembly.ShipAssembler;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3i;
import org.joml.primitives.AABBic;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_746;

/**
 * O23 wand clicks and tools, O24 jump, O26 weld, O27 rope ride: uses, attack and jump keys of the client
 * with the wand, applied by the server.
 */
class WanderwandServerTest {

    private final class_3222 player = TestGame.GAME.player();
    private final class_746 client = TestGame.GAME.clientPlayer();
    private final class_310 minecraft = class_310.method_1551();
    /**
     * The stack given to the server player; the tests read its tag to see what the server stored.
     */
    private final class_1799 wand = new class_1799(ClockworkItems.WANDERWAND.get());

    @BeforeEach
    void holdWands() {
        player.method_6122(class_1268.field_5808, wand);
        client.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.WANDERWAND.get()));
        // Each test starts at (0.5, 100, 0.5), the height the grapple and rope targets are set at.
        player.method_5814(0.5, 100.0, 0.5);
    }

    @AfterEach
    void putAway() {
        // Steps through the tools until SELECT comes round, since a test may end on any tool.
        while (WanderwandToolBase.Companion.getCurrent().getType() != ToolType.SELECT) {
            nextTool();
        }
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        client.method_6122(class_1268.field_5808, class_1799.field_8037);
        // Position and velocity are reset and a tick applied, so a grapple or fall does not carry
        // into the next test.
        player.method_5814(0.0, 0.0, 0.0);
        player.method_18799(class_243.field_1353);
        TestGame.tick(1);
    }

    private void use(int x, int y, int z) {
        use(new class_2338(x, y, z), class_2350.field_11036);
    }

    private void use(class_2338 pos, class_2350 face) {
        // The hit is at the block's centre on the given face, and the use context is built for the
        // client player's main hand.
        wand().method_7884(new class_1838(client, class_1268.field_5808,
                class_3965.method_17778(class_243.method_24953(pos), face, pos)));
    }

    private WanderwandItem wand() {
        return (WanderwandItem) client.method_6047().method_7909();
    }

    /** A sneaking use switches the client's tool to the next one. */
    private void nextTool() {
        client.method_5660(true);
        use(0, 0, 0);
        client.method_5660(false);
    }

    private long selected() {
        class_2487 tag = wand.method_7948();
        // Reads the boxes stored under SELECTION and adds up their block volumes.
        List<AABBic> boxes = WanderwandItem.readAABBSetFromNBT(tag.method_10562(WanderwandItem.SELECTION));
        return boxes.stream().mapToLong(WandSelectionMath.INSTANCE::volume).sum();
    }

    /** Once an earlier wand click's miss time is over, the player aims at a block face the client sees and attacks. */
    private void leftClick(int x, int y, int z, class_2350 face) {
        TestGame.tick(10);
        class_2338 pos = new class_2338(x, y, z);
        // Stone is set only on the client level and removed after the press, so just the client
        // sees a block there to aim at.
        TestGame.GAME.clientLevel().method_8652(pos, class_2246.field_10340.method_9564(), 3);
        minecraft.field_1765 = new class_3965(class_243.method_24953(pos), face, pos, false);
        press(minecraft.field_1690.field_1886);
        TestGame.tick(1);
        TestGame.GAME.clientLevel().method_8652(pos, class_2246.field_10124.method_9564(), 3);
        // Clearing the hit result keeps later ticks from acting on the old aim.
        minecraft.field_1765 = null;
    }

    /** A key press, taken on the client's next tick. */
    private static void press(class_304 key) {
        key.method_23481(true);
        key.method_23481(false);
        // The tick after the key state changes is where the client handles the press.
        TestGame.tick(1);
    }

    @Test
    void selectAndDeselectBoxesFromTwoCorners() {
        assertEquals(ToolType.SELECT, WanderwandToolBase.Companion.getCurrent().getType());
        use(0, 64, 0);
        TestGame.tick(1);
        assertFalse(wand.method_7948().method_10545(WanderwandItem.SELECTION), "one corner sends nothing");
        use(2, 65, 1);
        TestGame.tick(1);
        // The two corners (0,64,0) and (2,65,1) enclose 3 × 2 × 2 = 12 blocks.
        assertEquals(12, selected());
        // The dimension is stored beside the selection.
        assertEquals("minecraft:overworld", wand.method_7948().method_10558(WanderwandItem.DIMENSION));

        nextTool();
        assertEquals(ToolType.DESELECT, WanderwandToolBase.Companion.getCurrent().getType());
        use(1, 64, 0);
        use(1, 65, 1);
        TestGame.tick(1);
        // Cutting out (1,64,0) to (1,65,1), which is 1 × 2 × 2 = 4 blocks, leaves 12 - 4 = 8.
        assertEquals(8, selected());
        for (AABBic box : WanderwandItem.readAABBSetFromNBT(wand.method_7948().method_10562(WanderwandItem.SELECTION))) {
            assertFalse(WandSelectionMath.INSTANCE.contains(box, 1, 64, 0), "a cut block stays out");
        }
        use(-5, 60, -5);
        use(5, 70, 5);
        TestGame.tick(1);
        // A deselect box around all selected blocks empties the selection, and then both the
        // selection key and the dimension key are removed.
        assertFalse(wand.method_7948().method_10545(WanderwandItem.SELECTION), "an empty selection is dropped");
        assertFalse(wand.method_7948().method_10545(WanderwandItem.DIMENSION));

        nextTool();
        nextTool();
        // From DESELECT, two more steps return to SELECT; together with the weld test, this shows
        // the tools cycle SELECT, DESELECT, WELD.
        assertEquals(ToolType.SELECT, WanderwandToolBase.Companion.getCurrent().getType());
    }

    @Test
    void selectionFromAnotherLevelIsReplaced() {
        use(0, 64, 0);
        use(1, 64, 0);
        TestGame.tick(1);
        // Marking the stored selection as from another dimension makes the next box replace it:
        // the single block (5,64,5) leaves a volume of 1.
        wand.method_7948().method_10582(WanderwandItem.DIMENSION, "test:elsewhere");
        use(5, 64, 5);
        // Using the same block twice gives a box of one block.
        use(5, 64, 5);
        TestGame.tick(1);
        assertEquals(1, selected());
    }

    @Test
    void weldToolKeepsTheLastTwoFaces() {
        nextTool();
        nextTool();
        assertEquals(ToolType.WELD, WanderwandToolBase.Companion.getCurrent().getType());
        use(0, 64, 0);
        use(3, 64, 0);
        TestGame.tick(1);
        class_2487 tag = wand.method_7948();
        assertEquals(new class_2338(0, 64, 0), WandAnchor.Companion.load(tag.method_10562("weldFrom")).getPos());
        assertEquals(new class_2338(3, 64, 0), WandAnchor.Companion.load(tag.method_10562("weldTo")).getPos());
        use(6, 64, 0);
        TestGame.tick(1);
        // A third face moves weldTo into weldFrom, so only the last two faces are kept.
        assertEquals(new class_2338(3, 64, 0), WandAnchor.Companion.load(tag.method_10562("weldFrom")).getPos());
        assertEquals(new class_2338(6, 64, 0), WandAnchor.Companion.load(tag.method_10562("weldTo")).getPos());
    }

    @Test
    void leftClickGrapplesAndJumpLetsGo() {
        // The west face of a block 20 east of the player, so the pull shows as positive x
        // velocity.
        leftClick(20, 100, 0, class_2350.field_11039);
        assertTrue(WanderwandServer.isGrappling(player));
        assertTrue(player.method_18798().field_1352 > 0.0, "pulled toward the face");

        press(minecraft.field_1690.field_1903);
        class_243 before = player.method_18798();
        TestGame.tick(1);
        assertFalse(WanderwandServer.isGrappling(player));
        // Jumping lets go on the next tick and adds exactly 0.6 to the y velocity read just before
        // that tick.
        assertEquals(before.field_1351 + 0.6, player.method_18798().field_1351, 1e-9);
    }

    @Test
    void puttingTheWandAwayEndsTheGrapple() {
        leftClick(20, 100, 0, class_2350.field_11039);
        // Emptying the server player's hand ends the grapple on the next tick.
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        TestGame.tick(1);
        assertFalse(WanderwandServer.isGrappling(player));
    }

    @Test
    void secondLeftClickRidesARopeDownToItsEnd() {
        leftClick(0, 110, 0, class_2350.field_11033);
        // The first click grapples the bottom face of (0,110,0); the second, on the top face of
        // (10,100,0), starts a rope ride, and the ride sets the riding flag on the server's wand.
        leftClick(10, 100, 0, class_2350.field_11036);
        assertTrue(WandRopeRiding.isRiding(player));
        assertTrue(wand.method_7948().method_10577(WandRopeRiding.RIDING));
        // Ticks until the ride ends, at most 200 times, so a ride that never ends fails the
        // assertions below instead of looping.
        for (int i = 0; i < 200 && WandRopeRiding.isRiding(player); i++) {
            TestGame.tick(1);
        }
        assertFalse(WandRopeRiding.isRiding(player));
        assertFalse(wand.method_7948().method_10577(WandRopeRiding.RIDING));
        assertEquals(10.5, player.method_23317(), 1e-6);
        // The ride ends at the top-face point of (10,100,0), x = 10.5 and y = 101.005, with the
        // player hanging HANG below it.
        assertEquals(101.005 - WandRopeRiding.HANG, player.method_23318(), 1e-6);
    }

    @Test
    void weldingAShipOntoAnotherTurnsItsBlocksOntoTheFace() {
        class_3218 level = TestGame.GAME.level();
        for (class_2338 pos : List.of(new class_2338(200, 64, 0), new class_2338(200, 65, 0), new class_2338(200, 64, 10))) {
            level.method_8652(pos, class_2246.field_10340.method_9564(), 3);
        }
        LoadedServerShip source = ShipAssembler.assembleToShip(level, Set.of(new class_2338(200, 64, 0), new class_2338(200, 65, 0)), 1.0);
        LoadedServerShip target = ShipAssembler.assembleToShip(level, Set.of(new class_2338(200, 64, 10)), 1.0);
        // The source ship lies rolled a quarter turn about X.
        ShipPose pose = source.getTransform();
        // A quarter roll about X; both ships are made static so their poses stay as set while the
        // two uses are applied.
        source.setTransform(new ShipPose(pose.getPositionInWorld(), new Quaterniond().rotateX(Math.PI / 2), new Vector3d(1.0), pose.getPivot()));
        source.setStatic(true);
        target.setStatic(true);
        AABBic box = source.getShipAABB();
        // The low corner of each ship's box gives a block in ship space: the lower of the source's
        // two blocks, and the target's only block.
        class_2338 bottom = new class_2338(box.minX(), box.minY(), box.minZ());
        AABBic onto = target.getShipAABB();
        class_2338 targetBlock = new class_2338(onto.minX(), onto.minY(), onto.minZ());

        nextTool();
        nextTool();
        use(bottom, class_2350.field_11034);
        TestGame.tick(1);
        // One anchor welds nothing: the same source ship is still loaded with both blocks.
        assertSame(source, GameUtilsKt.getShipObjectWorld(level).getLoadedShips().getById(source.getId()), "one anchor welds nothing");
        assertEquals(2, source.getBlocks().size());

        use(targetBlock, class_2350.field_11043);
        TestGame.tick(1);
        // The second face completes the weld, so the source ship is removed and its blocks are
        // added to the target.
        assertNull(GameUtilsKt.getShipObjectWorld(level).getLoadedShips().getById(source.getId()));
        // The east face meets the north face; of those turns, the one closest to the roll carries up to west.
        int x = targetBlock.method_10263(), y = targetBlock.method_10264(), z = targetBlock.method_10260();
        // The source's lower block lands in front of the target's north face at z - 1; the block
        // that sat above it is turned to the west of that, at x - 1.
        assertEquals(Set.of(new Vector3i(x, y, z), new Vector3i(x, y, z - 1), new Vector3i(x - 1, y, z - 1)), target.getBlocks());
        assertEquals(class_2246.field_10340, level.method_8320(new class_2338(x - 1, y, z - 1)).method_26204());
        assertFalse(wand.method_7948().method_10545("weldFrom"), "a weld uses its anchors up");
        // Deleting the target keeps its blocks out of later tests.
        ShipAssembler.deleteShip(level, target, true, false);
    }
}
