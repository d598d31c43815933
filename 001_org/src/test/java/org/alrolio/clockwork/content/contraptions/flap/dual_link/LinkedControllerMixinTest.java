/*
 * Uses a new LinkedControllerItem on two bearings in the client level. After each use it checks
 * the result, the static bind target, and the face stored in
 * LinkedControllerClientHandlerMixinStorage. The bind target and the stored face are static, so
 * each check reads whatever the latest binding use left there.
 */
package org.alrolio.clockwork.content.contraptions.flap.dual_link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.content.redstone.link.controller.LinkedControllerItem;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.LinkedControllerClientHandlerMixinStorage;
import org.alrolio.clockwork.TestGame;

/**
 * O55: a linked controller binds to a smart flap bearing by its front or back face and to a gimbal bearing by any
 * face, both mixins on the one item sharing the clicked face.
 */
class LinkedControllerMixinTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own controller item
     * and stack, while the level and player are the shared client ones.
     */
    private final class_638 level = TestGame.GAME.clientLevel();
    private final class_746 player = TestGame.GAME.clientPlayer();
    private final LinkedControllerItem controller = new LinkedControllerItem(new class_1792.class_1793());
    private final class_1799 stack = new class_1799(controller);

    /**
     * Uses the stack from the main hand as a click on face at pos, with the hit location taken
     * from pos.method_46558().
     */
    private class_1269 use(class_2338 pos, class_2350 face) {
        class_3965 hit = class_3965.method_17778(pos.method_46558(), face, pos);
        return controller.onItemUseFirst(stack, new class_1838(player, class_1268.field_5808, hit));
    }

    @Test
    void aControllerBindsToAFlapBearingsFrontOrBackAndToAnyGimbalFace() {
        class_2338 flap = new class_2338(40, 70, 40);
        class_2338 gimbal = new class_2338(44, 70, 40);
        level.method_8501(flap, ClockworkBlocks.SMART_FLAP_BEARING.get().method_9564()
                .method_11657(DirectionalKineticBlock.FACING, class_2350.field_11043));
        level.method_8501(gimbal, ClockworkBlocks.GIMBAL_BEARING.get().method_9564()
                .method_11657(DirectionalKineticBlock.FACING, class_2350.field_11036));

        // A side face of the flap bearing is left to the controller's own use.
        assertEquals(class_1269.field_5811, use(flap, class_2350.field_11034));
        // Besides returning field_5811, the side click must not make the flap the bind target.
        // method_7904 on the player's method_7357 must also stay false for this controller; after
        // the binding click below it turns true.
        assertNotEquals(flap, LinkedControllerItem.getBindTarget());
        assertFalse(player.method_7357().method_7904(controller));

        // The flap faces field_11043, and a click on its field_11035 face binds it and stores that
        // face.
        assertEquals(class_1269.field_5812, use(flap, class_2350.field_11035));
        assertEquals(flap, LinkedControllerItem.getBindTarget());
        assertEquals(class_2350.field_11035, LinkedControllerClientHandlerMixinStorage.face);
        assertTrue(player.method_7357().method_7904(controller));

        // The gimbal faces field_11036, yet a click on field_11039, a face other than its facing,
        // binds it too and replaces the stored face.
        assertEquals(class_1269.field_5812, use(gimbal, class_2350.field_11039));
        assertEquals(gimbal, LinkedControllerItem.getBindTarget());
        assertEquals(class_2350.field_11039, LinkedControllerClientHandlerMixinStorage.face);
    }
}
