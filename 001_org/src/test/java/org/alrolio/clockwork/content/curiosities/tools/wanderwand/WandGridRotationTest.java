package org.alrolio.clockwork.content.curiosities.tools.wanderwand;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.simibubi.create.content.contraptions.StructureTransform;

import org.joml.Quaterniond;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_2350;

/** O26 weld grid rotation: the quarter-turn rotation chosen for two faces and ship rotations, and its steps. */
class WandGridRotationTest {

    @Test
    void choosesTheTurnClosestToTheShipsAndItsStepsMoveBlocksAlike() {
        assertEquals(24, WandGridRotation.Companion.getAll().size());

        WandGridRotation plain = WandGridRotation.Companion.choose(class_2350.field_11034, class_2350.field_11043,
                new Quaterniond(), new Quaterniond());
        assertEquals(class_2350.field_11035, plain.face(class_2350.field_11034), "east is turned against north");
        assertEquals(class_2350.field_11036, plain.face(class_2350.field_11036), "no needless tilt");

        // The source ship lies a quarter turn about Z from the target: up is carried to west.
        WandGridRotation tilted = WandGridRotation.Companion.choose(class_2350.field_11043, class_2350.field_11035,
                new Quaterniond().rotateZ(Math.PI / 2), new Quaterniond());
        assertEquals(class_2350.field_11043, tilted.face(class_2350.field_11043));
        assertEquals(class_2350.field_11039, tilted.face(class_2350.field_11036));

        class_2338 pos = new class_2338(1, 2, 3);
        class_2338 stepped = pos;
        for (StructureTransform step : tilted.getSteps()) {
            stepped = step.apply(stepped);
        }
        assertEquals(tilted.offset(pos), stepped);
    }
}
