/*
 * Tests the rope-slide math of WandRopeSlidePhysics on a straight WandRopeCurve. A step moves a
 * curve parameter between 0 and 1 with a speed that the slope raises, damping scales and MAX_SPEED
 * caps, and it reports when an end is reached. follow pulls toward a target by a capped amount.
 * clearSweep checks a box at samples along a move, using a predicate supplied by the caller.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_238;
import net.minecraft.class_243;

/** O27 rope slide laws: the step along the rope, the follow spring and the swept clearance test. */
class WandRopeSlidePhysicsTest {

    private final WandRopeSlidePhysics physics = WandRopeSlidePhysics.INSTANCE;
    // A straight rope falling 10 over 10: its tangent is 45° down toward the end.
    private final WandRopeCurve slope = new WandRopeCurve(new class_243(0, 10, 0), new class_243(10, 0, 0), 0.0);

    @Test
    void gravitySpeedsTheRiderDownhillUpToTheCapAndEndsAtAnEnd() {
        // From rest at the start: 0.04 scaled by the slope's downhill share, sqrt(0.5) at 45°,
        // then by 0.995.
        WandRopeSlidePhysics.Step step = physics.step(slope, 0.0, 0.0, 1.0);
        assertEquals(0.04 * Math.sqrt(0.5) * 0.995, step.getSpeed(), 1e-12);
        // The parameter moves by speed over rope length, and sqrt(200) ≈ 14.14 is the length of a
        // 10 by 10 drop.
        assertEquals(step.getSpeed() / Math.sqrt(200), step.getParameter(), 1e-12);
        assertFalse(step.getFinished());

        // Starting at speed 0.69, the new speed is held at MAX_SPEED.
        assertEquals(WandRopeSlidePhysics.MAX_SPEED, physics.step(slope, 0.5, 0.69, 1.0).getSpeed(), 1e-12);

        // From 0.99 at speed 0.7 the step would pass 1, so the parameter stops at 1 and the ride
        // is finished.
        WandRopeSlidePhysics.Step last = physics.step(slope, 0.99, 0.7, 1.0);
        assertEquals(1.0, last.getParameter());
        assertTrue(last.getFinished());
        // A negative speed finishes the ride only when it would carry the rider out past an end,
        // not when it moves back onto the rope.
        assertTrue(physics.step(slope, 0.0, -0.5, 1.0).getFinished(), "pushed out past the start");
        assertFalse(physics.step(slope, 1.0, -0.5, 1.0).getFinished(), "leaving an end");
    }

    @Test
    void aRopeWithoutLengthStopsTheRider() {
        WandRopeCurve point = new WandRopeCurve(new class_243(1, 1, 1), new class_243(1, 1, 1), 0.0);
        // A rope of zero length keeps the given parameter, sets the speed to 0 and finishes.
        WandRopeSlidePhysics.Step step = physics.step(point, 0.3, 0.5, 1.0);
        assertEquals(0.3, step.getParameter());
        assertEquals(0.0, step.getSpeed());
        assertTrue(step.getFinished());
    }

    @Test
    void followSpringsTowardTheTargetAndIsCapped() {
        // A target 1 away along x gives a pull of 0.25 in x, with 0.08 added in y.
        class_243 near = physics.follow(class_243.field_1353, class_243.field_1353, new class_243(1, 0, 0), class_243.field_1353);
        assertEquals(0.25, near.field_1352, 1e-12);
        assertEquals(0.08, near.field_1351, 1e-12);
        class_243 far = physics.follow(class_243.field_1353, class_243.field_1353, new class_243(100, 0, 0), class_243.field_1353);
        // A target 100 away gives a pull of length 1.5, the cap.
        assertEquals(1.5, far.method_1033(), 1e-12);
    }

    @Test
    void clearSweepTestsStepsOfAtMostAFifth() {
        class_238 box = new class_238(0, 0, 0, 1, 1, 1);
        List<class_238> tested = new ArrayList<>();
        // A move of 1 is checked in 5 samples of 0.2; the last box spans x from 0.8 to 2.0, so it
        // covers the final fifth of the move.
        assertTrue(physics.clearSweep(box, new class_243(1, 0, 0), b -> tested.add(b)));
        assertEquals(5, tested.size());
        assertEquals(0.8, tested.get(4).field_1323, 1e-2);
        assertEquals(2.0, tested.get(4).field_1320, 1e-2);

        tested.clear();
        assertTrue(physics.clearSweep(box, class_243.field_1353, b -> tested.add(b)));
        assertEquals(1, tested.size(), "no movement still tests the box");
        assertFalse(physics.clearSweep(box, new class_243(1, 0, 0), b -> b.field_1323 < 0.5), "one blocked sample blocks");
        // A move of 9 is refused even when every sample is clear, and so is a NaN move.
        assertFalse(physics.clearSweep(box, new class_243(9, 0, 0), b -> true), "too far");
        assertFalse(physics.clearSweep(box, new class_243(Double.NaN, 0, 0), b -> true));
    }
}
