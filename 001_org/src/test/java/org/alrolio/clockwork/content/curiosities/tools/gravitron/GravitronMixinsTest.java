/*
 * Checks how the wand and the gravitron pose the player's arms, and that gravitron swings are
 * cancelled. A fresh model is posed for the client player with method_17087, and its arm angles
 * are compared with values worked out from the current animation pose. That pose is sampled at the
 * client level's time and the frame's partial tick. The swing test uses a separate client player
 * and watches the client's attack check.
 */
package org.alrolio.clockwork.content.curiosities.tools.gravitron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_746;

import org.alrolio.clockwork.ClockworkItems;
import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandAnimation;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandHandEffects;

/** O51 (arm poses for the wand and the gravitron) and O53 (their swings cancelled, the miss time kept). */
class GravitronMixinsTest {

    /**
     * The model is created by the test, so its arm angles reflect only the posing done here.
     */
    private final class_310 minecraft = class_310.method_1551();
    private final class_746 player = TestGame.GAME.clientPlayer();
    private final class_572<class_1309> model = new class_572<>();

    /**
     * Empties the main hand and lets three ticks pass so that effects settle before the next test.
     */
    @AfterEach
    void emptyHands() {
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        TestGame.tick(3);
    }

    /**
     * The client level's time, the clock the animations are sampled on.
     */
    private long now() {
        return player.method_37908().method_8510();
    }

    @Test
    void theWandPosesTheMainArm() {
        player.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.WANDERWAND.get()));
        TestGame.tick(1);
        // Drawing the wand in the hand starts its animation.
        minecraft.field_1773.field_4012.method_22976(0.0F, new class_4587(), new class_4597.class_4598(), player, 0);
        model.method_17087(player, 0, 0, 0, 0, 0);
        WanderwandAnimation.Pose pose = WanderwandHandEffects.INSTANCE.state(player).getAnimation()
                .sample(now(), minecraft.method_1488());
        // The main arm's pitch is -(0.35 - lower times 0.4 + tilt times 0.012); with lower and
        // tilt both 0 it is -0.35.
        assertEquals(-(0.35F - pose.getLower() * 0.4F + pose.getTilt() * 0.012F), model.field_3401.field_3654, 1e-6);
        assertEquals(pose.getRoll() * 0.009F, model.field_3401.field_3674, 1e-6);
        // The other arm stays at rest.
        assertEquals(0.0F, model.field_27433.field_3654);
    }

    @Test
    void aGravitronInUseWeighsBothArmsDown() {
        player.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.GRAVITRON.get()));
        // The GRAB packet with load 1.0 is handed straight to the client effects, so no server
        // round trip is needed.
        GravitronEffects.INSTANCE.accept(new GravitronAnimationPacket(player.method_5667(), GravitronAction.GRAB, 0L,
                class_243.field_1353, 1.0F, false));
        TestGame.tick(2);
        model.method_17087(player, 0, 0, 0, 0, 0);
        GravitronAnimation.Pose pose = GravitronEffects.INSTANCE.state(player).getAnimation().sample(now(), minecraft.method_1488());
        // Both arms take lowering times 0.45 minus recoil times 0.22.
        float weight = pose.getLowering() * 0.45F - pose.getRecoil() * 0.22F;
        assertEquals(weight, model.field_3401.field_3654, 1e-6);
        assertEquals(weight, model.field_27433.field_3654, 1e-6);
        // Settled: the full load weighs, the recoil is over.
        TestGame.tick(8);
        model.method_17087(player, 0, 0, 0, 0, 0);
        // With lowering 1 and recoil 0, the weight is 1 times 0.45, or 0.45.
        assertEquals(0.45F, model.field_3401.field_3654, 1e-6);
    }

    @Test
    void aGravitronSwingIsCancelledAndCostsTheMissTime() {
        // A separate client player with a name-based UUID keeps the test player's hands untouched.
        class_746 swinger = new class_746(TestGame.GAME.clientLevel(),
                new GameProfile(UUID.nameUUIDFromBytes("Swinger".getBytes(StandardCharsets.UTF_8)), "Swinger"));
        swinger.method_6122(class_1268.field_5810, new class_1799(ClockworkItems.GRAVITRON.get()));
        // Swinging the off hand with the gravitron does not start a swing.
        swinger.method_6104(class_1268.field_5810);
        assertFalse(swinger.isSwinging());
        // No left click gets through for 10 ticks.
        TestGame.tick(9);
        // The client's attack check stays false for 9 ticks and turns true on the 10th.
        assertFalse(minecraft.method_1536());
        TestGame.tick(1);
        assertTrue(minecraft.method_1536());

        // Any other item in the same hand swings as usual.
        swinger.method_6122(class_1268.field_5810, new class_1799(ClockworkItems.UNIVERSAL_SHAFT_ITEM.get()));
        swinger.method_6104(class_1268.field_5810);
        assertTrue(swinger.isSwinging());
    }
}
