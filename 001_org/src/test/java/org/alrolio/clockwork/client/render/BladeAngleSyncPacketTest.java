package org.alrolio.clockwork.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.ControlledContraptionEntity;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3499;
import net.minecraft.class_638;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkPackets;
import org.alrolio.clockwork.TestGame;
import org.junit.jupiter.api.Test;

/** Propeller blade angles synced to clients (O47). */
class BladeAngleSyncPacketTest {

    @Test
    void angleReachesTheFirstBladeControllerOfTheContraption() {
        class_638 level = TestGame.GAME.clientLevel();
        class_2680 controller = ClockworkBlocks.BLADE_CONTROLLER.getDefaultState();
        class_2487 first = new class_2487();
        class_2487 second = new class_2487();
        Contraption contraption = new Contraption();
        contraption.blocks.put(new class_2338(0, 0, 0), new class_3499.class_3501(new class_2338(0, 0, 0), class_2246.field_10340.method_9564(), new class_2487()));
        contraption.blocks.put(new class_2338(0, 1, 0), new class_3499.class_3501(new class_2338(0, 1, 0), controller, first));
        contraption.blocks.put(new class_2338(0, 2, 0), new class_3499.class_3501(new class_2338(0, 2, 0), controller, second));
        ControlledContraptionEntity entity = new ControlledContraptionEntity(level);
        entity.setContraption(contraption);
        level.method_8649(entity);

        ClockworkPackets.INSTANCE.sendTo(new BladeAngleSyncPacket(entity.method_5628(), 42.5), TestGame.GAME.player());
        // Ids of other entities, or of none, are passed over.
        ClockworkPackets.INSTANCE.sendTo(new BladeAngleSyncPacket(TestGame.GAME.clientPlayer().method_5628(), 7.0), TestGame.GAME.player());
        ClockworkPackets.INSTANCE.sendTo(new BladeAngleSyncPacket(-1, 7.0), TestGame.GAME.player());
        TestGame.tick(1);

        assertEquals(42.5, first.method_10574("BladeAngle"));
        assertFalse(second.method_10545("BladeAngle"));
    }
}
