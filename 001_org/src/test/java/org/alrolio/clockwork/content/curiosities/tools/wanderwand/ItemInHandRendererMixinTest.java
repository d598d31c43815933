/*
 * Checks how the first-person item renderer reacts to the wand held by the client player. With the
 * wand's riding flag set, the held item's quad is drawn raised, pushed back and tilted. Swapping a
 * held wand or gravitron for a copy whose data differs does not restart the equip motion, while
 * swapping any other item does. Each test sets the stack and ticks so the renderer catches up,
 * then reads drawn vertices or the main-hand height; emptyHands clears the hand after each test.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_287;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.alrolio.clockwork.ClockworkItems;
import org.alrolio.clockwork.TestGame;

/** O49 (the rope-riding hand's item raised and tilted) and O50 (no re-equip when only the data changes). */
class ItemInHandRendererMixinTest {

    private final class_746 player = TestGame.GAME.clientPlayer();
    /**
     * Taken from the running client, so it is the same renderer whose equip state the test ticks
     * advance.
     */
    private final class_759 renderer = class_310.method_1551().field_1773.field_4012;

    @AfterEach
    void emptyHands() {
        // Emptying the hand and ticking lets the renderer settle, so no equip motion carries into
        // the next test.
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        TestGame.tick(3);
    }

    /** The four corners of the main hand's item, as drawn in first person. */
    private List<class_287.Vertex> drawMainHand() {
        class_4587 pose = new class_4587();
        class_4597.class_4598 buffers = new class_4597.class_4598();
        // Draws at partial tick 0 into a fresh pose stack and buffer source, so earlier draws
        // leave nothing in the result.
        renderer.method_22976(0.0F, pose, buffers, player, 0xF000F0);
        buffers.method_22993();
        // The pose stack must be back at its base, so every push made for the riding pose has a
        // matching pop.
        assertTrue(pose.method_22911());
        return buffers.getDrawn().get(class_1921.method_23581());
    }

    @Test
    void theItemInTheRidingHandIsRaisedAndTilted() {
        class_1799 wand = new class_1799(ClockworkItems.WANDERWAND.get());
        player.method_6122(class_1268.field_5808, wand);
        // Three ticks let the equip motion finish, so both draws are at full hand height and
        // differ only by the riding pose.
        TestGame.tick(3);
        class_287.Vertex plain = drawMainHand().get(0);
        // The flag goes on the stack the player already holds, so nothing is re-equipped between
        // the two draws.
        wand.method_7948().method_10556(WandRopeRiding.RIDING, true);
        List<class_287.Vertex> riding = drawMainHand();
        assertEquals(0.35, riding.get(0).y() - plain.y(), 1e-5);
        assertEquals(-0.08, riding.get(0).z() - plain.z(), 1e-5);
        // The quad's upright edge leans back by 35 degrees about X.
        double dy = riding.get(3).y() - riding.get(0).y();
        double dz = riding.get(3).z() - riding.get(0).z();
        // atan2(dz, dy) along the edge from corner 0 to corner 3 is its lean from upright: dz =
        // -sin 35° and dy = cos 35° give -35.
        assertEquals(-35.0, Math.toDegrees(Math.atan2(dz, dy)), 1e-3);
    }

    @Test
    void onlyAGravitronOrWandWhoseDataChangesStaysInHand() {
        player.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.WANDERWAND.get()));
        TestGame.tick(3);
        // A copy of the held stack with one extra int entry: the same item with different data.
        class_1799 changed = player.method_6047().method_7972();
        changed.method_7948().method_10569("charge", 1);
        player.method_6122(class_1268.field_5808, changed);
        TestGame.tick(1);
        // Still at 1.0 one tick after the swap, so the equip motion did not restart.
        assertEquals(1.0F, renderer.getMainHandHeight());

        player.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.GRAVITRON.get()));
        TestGame.tick(3);
        changed = player.method_6047().method_7972();
        changed.method_7948().method_10569("charge", 1);
        player.method_6122(class_1268.field_5808, changed);
        TestGame.tick(1);
        assertEquals(1.0F, renderer.getMainHandHeight());

        // Any other item, or a different item, is equipped again.
        player.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.UNIVERSAL_SHAFT_ITEM.get()));
        TestGame.tick(3);
        changed = player.method_6047().method_7972();
        changed.method_7948().method_10569("charge", 1);
        player.method_6122(class_1268.field_5808, changed);
        TestGame.tick(1);
        // A height below 1.0 shows the item is being equipped again.
        assertTrue(renderer.getMainHandHeight() < 1.0F);
    }
}
