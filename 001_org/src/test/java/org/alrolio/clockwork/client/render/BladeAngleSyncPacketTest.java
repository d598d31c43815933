/*
 * Checks the client side of BladeAngleSyncPacket. The first test sends packets by hand to a
 * contraption in the client level and sees which blade controller's data gets a BladeAngle. The
 * second lets a redstone signal beside a server contraption produce the angle, then reads it from
 * a client copy that has the server entity's id. Each contraption holds a stone at its origin and
 * controllers above it. The test keeps each controller's class_2487 data so it can read the angle
 * written into it.
 */
package org.alrolio.clockwork.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.ControlledContraptionEntity;

import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3499;
import net.minecraft.class_4970;
import net.minecraft.class_638;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkPackets;
import org.alrolio.clockwork.TestGame;
import org.junit.jupiter.api.Test;

/** Propeller blade angles synced to clients (O47), from the server that turns them. */
class BladeAngleSyncPacketTest {

    @Test
    void angleReachesTheFirstBladeControllerOfTheContraption() {
        class_638 level = TestGame.GAME.clientLevel();
        class_2680 controller = ClockworkBlocks.BLADE_CONTROLLER.getDefaultState();
        class_2487 first = new class_2487();
        class_2487 second = new class_2487();
        Contraption contraption = new Contraption();
        // Stone at (0, 0, 0), then controllers at (0, 1, 0) with data first and at (0, 2, 0) with
        // data second; only first must get the angle.
        contraption.blocks.put(new class_2338(0, 0, 0), new class_3499.class_3501(new class_2338(0, 0, 0), class_2246.field_10340.method_9564(), new class_2487()));
        contraption.blocks.put(new class_2338(0, 1, 0), new class_3499.class_3501(new class_2338(0, 1, 0), controller, first));
        contraption.blocks.put(new class_2338(0, 2, 0), new class_3499.class_3501(new class_2338(0, 2, 0), controller, second));
        ControlledContraptionEntity entity = new ControlledContraptionEntity(level);
        entity.setContraption(contraption);
        level.method_8649(entity);

        // 42.5 is sent to the contraption's own id. The 7.0 packets that follow would overwrite it
        // if they reached this contraption, so reading 42.5 after the tick shows they were passed
        // over.
        ClockworkPackets.INSTANCE.sendTo(new BladeAngleSyncPacket(entity.method_5628(), 42.5), TestGame.GAME.player());
        // Ids of other entities, or of none, are passed over.
        ClockworkPackets.INSTANCE.sendTo(new BladeAngleSyncPacket(TestGame.GAME.clientPlayer().method_5628(), 7.0), TestGame.GAME.player());
        ClockworkPackets.INSTANCE.sendTo(new BladeAngleSyncPacket(-1, 7.0), TestGame.GAME.player());
        TestGame.tick(1);

        assertEquals(42.5, first.method_10574("BladeAngle"));
        assertFalse(second.method_10545("BladeAngle"));
    }

    /** A contraption carrying a stone and, above it, a blade controller with the given data; anchored at pos. */
    private static ControlledContraptionEntity contraption(class_1937 level, class_2338 pos, class_2487 controllerData) {
        Contraption contraption = new Contraption();
        contraption.blocks.put(new class_2338(0, 0, 0), new class_3499.class_3501(new class_2338(0, 0, 0), class_2246.field_10340.method_9564(), new class_2487()));
        contraption.blocks.put(new class_2338(0, 1, 0), new class_3499.class_3501(new class_2338(0, 1, 0),
                ClockworkBlocks.BLADE_CONTROLLER.getDefaultState(), controllerData));
        ControlledContraptionEntity entity = new ControlledContraptionEntity(level);
        entity.setContraption(contraption);
        // Unlike the first test's entity, this one is given pos as its position, so the server and
        // client copies stand at the same anchor.
        entity.method_5814(pos.method_10263(), pos.method_10264(), pos.method_10260());
        return entity;
    }

    @Test
    void aSignalAtAContraptionsControllerTurnsItsBladesOnTheClient() {
        class_3218 level = TestGame.GAME.level();
        // The anchor is the player's method_24515 offset by (3, 0, 0). The signal block goes at
        // the anchor offset by (1, 1, 0), one step along x from the controller at height 1.
        class_2338 anchor = TestGame.GAME.player().method_24515().method_10069(3, 0, 0);
        class_2487 serverData = new class_2487();
        class_2487 clientData = new class_2487();
        ControlledContraptionEntity onServer = contraption(level, anchor, serverData);
        level.method_8649(onServer);
        // The client's copy of the entity, under the id the server gave it.
        ControlledContraptionEntity onClient = contraption(TestGame.GAME.clientLevel(), anchor, clientData);
        onClient.method_5838(onServer.method_5628());
        TestGame.GAME.clientLevel().method_8649(onClient);
        // A block whose method_9524 returns 15 for every state, position and direction.
        class_2248 lever = new class_2248(class_4970.class_2251.method_9637()) {
            @Override
            public int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
                return 15;
            }
        };
        class_2338 beside = anchor.method_10069(1, 1, 0);
        try {
            level.method_8501(beside, lever.method_9564());
            // Two ticks pass each time before the client copy's data is read: with the signal
            // present the angle reads 45.0, and once method_8650 removes the block it reads 0.0.
            TestGame.tick(2);
            assertEquals(45.0, clientData.method_10574("BladeAngle"));
            level.method_8650(beside, false);
            TestGame.tick(2);
            assertEquals(0.0, clientData.method_10574("BladeAngle"));
        } finally {
            // method_31472 is called on both copies even when an assertion fails.
            onServer.method_31472();
            onClient.method_31472();
        }
    }
}
