/*
 * Samples one bone of a keyframe clip, borrowed from the infuser animation test, into a byte
 * buffer or a transform, and probes interpolateKeyframes before, inside and after a hand-built
 * keyframe list.
 */
package org.alrolio.clockwork.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.createmod.catnip.render.SuperByteBuffer;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_4587;
import net.minecraft.class_7179;
import net.minecraft.class_7184;
import net.minecraft.class_7186;

import org.alrolio.clockwork.content.contraptions.phys.infuser.PhysicsInfuserAnimationTest;
import org.alrolio.clockwork.util.render.TransformData;

/** O58: one bone of a keyframe clip applied to a partial or a transform, linear or Catmull-Rom. */
class ClockworkAnimationUtilsTest {

    private final ClockworkAnimationUtils utils = new ClockworkAnimationUtils();
    private final class_7184 clip = PhysicsInfuserAnimationTest.INSTANCE.getAssembler();

    /**
     * A keyframe at the given time whose target moves along x only, so each assertion reads a
     * single component.
     */
    private static class_7186 frame(float time, float x, class_7179.class_7180 mode) {
        return new class_7186(time, new Vector3f(x, 0, 0), mode);
    }

    @Test
    void theSampleClipTurnsAndMovesItsBones() {
        SuperByteBuffer partial = new SuperByteBuffer("frame");
        // Samples the frame bone at time 12; rendering afterwards records the pose that the check
        // below reads.
        utils.applyAnimationToPartial(partial, clip, "frame", class_243.field_1353, 12.0F);
        partial.renderInto(new class_4587(), new class_287());
        // Halfway, the frame has turned to -225 degrees about the block's centre column.
        Matrix4f expected = new Matrix4f().translate(0.5F, 0, 0.5F).rotateY((float) Math.toRadians(-225))
                .translate(-0.5F, 0, -0.5F);
        assertTrue(expected.equals(partial.renders().get(0).pose(), 1e-4F));

        TransformData zap = new TransformData(new Vector3f(), new Vector3f());
        utils.applyAnimationToTransform(zap, clip, "zap", class_243.field_1353, 5.0F);
        // The zap bone at time 5 is offset fifteen sixteenths of a block downward, with no x or z
        // part.
        assertEquals(new Vector3f(0, -15 / 16F, 0), zap.getOffset());
    }

    @Test
    void keyframesAreHeldOutsideTheirSpanAndInterpolatedByTheEarlierOnesMode() {
        class_7179.class_7180 linear = class_7179.class_7181.field_37884;
        class_7179.class_7180 spline = class_7179.class_7181.field_37885;
        // Times 0, 2, 3, 4 carry 0, 4, 12, 28; only the keyframe at time 2 uses spline mode, so
        // only the 2..3 span is curved.
        List<class_7186> frames = List.of(frame(0, 0, linear), frame(2, 4, spline), frame(3, 12, linear), frame(4, 28, linear));
        assertEquals(0, utils.interpolateKeyframes(frames, -1).x());
        assertEquals(28, utils.interpolateKeyframes(frames, 9).x());
        // At 0.5, the 0..2 span follows frame 0's linear mode: a quarter of the way from 0 to 4
        // gives 1.
        assertEquals(1, utils.interpolateKeyframes(frames, 0.5F).x(), 1e-6);
        // Catmull-Rom through 0, 4, 12, 28 at the middle of 4..12: 7.25, where a line would give 8.
        assertEquals(7.25, utils.interpolateKeyframes(frames, 2.5F).x(), 1e-5);
        assertEquals(new Vector3f(), utils.interpolateKeyframes(List.of(), 1));
    }
}
