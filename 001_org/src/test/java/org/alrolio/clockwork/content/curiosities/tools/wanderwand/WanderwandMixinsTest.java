/*
 * Tests two effects of the wand's riding flag. After the skyhook renderer hook runs, the player
 * model's arm on the riding hand points straight up and the other arm stays at rest. A server
 * player riding a rope through WandRopeRiding is not kicked for flying, while a player floating
 * idle is kicked. The rope test adds two server players to the player list; the finally block
 * stops the ride and removes both players even when an assertion fails.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.simibubi.create.foundation.render.PlayerSkyhookRenderer;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_572;
import net.minecraft.class_746;

import org.alrolio.clockwork.ClockworkItems;
import org.alrolio.clockwork.TestGame;

/** O52 (a rope rider hangs from the riding hand) and O54 (no flying kick while riding). */
class WanderwandMixinsTest {

    private static GameProfile profile(String name) {
        // The UUID is derived from the name, so each named test player gets the same id on every
        // run.
        return new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
    }

    private static class_1799 ridingWand() {
        class_1799 wand = new class_1799(ClockworkItems.WANDERWAND.get());
        // Sets the riding flag directly, without starting a ride.
        wand.method_7948().method_10556(WandRopeRiding.RIDING, true);
        return wand;
    }

    @Test
    void aRopeRiderHangsFromTheRidingHandsArm() {
        class_746 rider = new class_746(TestGame.GAME.clientLevel(), profile("Hanging"));
        class_572<class_1309> model = new class_572<>();
        rider.method_6122(class_1268.field_5808, ridingWand());
        // The model's own animation setup runs first, so the assertions see the angles the hook
        // sets on top of it.
        model.method_17087(rider, 0, 0, 0, 0, 0);
        PlayerSkyhookRenderer.afterSetupAnim(rider, model);
        // An x rotation of π points the arm straight up; the other arm keeps 0.
        assertEquals((float) Math.PI, model.field_3401.field_3654);
        assertEquals(0.0F, model.field_27433.field_3654, 1e-6);

        // Riding with the off hand swaps the side.
        rider.method_6122(class_1268.field_5808, class_1799.field_8037);
        rider.method_6122(class_1268.field_5810, ridingWand());
        model.method_17087(rider, 0, 0, 0, 0, 0);
        PlayerSkyhookRenderer.afterSetupAnim(rider, model);
        assertEquals((float) Math.PI, model.field_27433.field_3654);
        assertEquals(0.0F, model.field_3401.field_3654, 1e-6);
    }

    @Test
    void aRopeRiderIsNotKickedForFlying() {
        class_3218 level = TestGame.level();
        class_3324 players = TestGame.GAME.server().method_3760();
        class_3222 rider = new class_3222(level, profile("Rider"));
        class_3222 floater = new class_3222(level, profile("Floater"));
        players.join(rider);
        players.join(floater);
        try {
            rider.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.WANDERWAND.get()));
            WandRopeRiding.INSTANCE.start(rider, new WandRopeCurve(new class_243(0, 80, 0), new class_243(20, 80, 0), 0.0),
                    class_1268.field_5808);
            // After 90 ticks the idle floater has been disconnected, while the rider is still on
            // the 20-block level rope.
            TestGame.tick(90);
            assertTrue(WandRopeRiding.isRiding(rider));
            assertFalse(rider.field_13987.isDisconnected());
            assertTrue(floater.field_13987.isDisconnected());
        } finally {
            // Stopping the ride and removing both players keeps them out of later tests.
            WandRopeRiding.INSTANCE.stop(rider);
            players.method_14571().remove(rider);
            players.method_14571().remove(floater);
        }
    }
}
