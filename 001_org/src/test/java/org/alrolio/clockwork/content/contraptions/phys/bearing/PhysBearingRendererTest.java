/*
 * Checks how the phys bearing is drawn: a bearing is placed, the registered renderer draws it
 * once, and the test reads back the last pose recorded on each cached partial or block buffer. The
 * place helper both sets the block and renders it, so every pose read must come after a fresh
 * place call, or it sees the previous frame. Wing angles are measured against the facing vector,
 * while the attacher, shaft and orb are compared with each other and with the base rather than
 * with fixed matrices, so the checks hold whatever angle the base has spun to.
 */
package org.alrolio.clockwork.content.contraptions.phys.bearing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_827;

import org.alrolio.clockwork.ClockworkBlockEntities;
import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkPartials;
import org.alrolio.clockwork.TestGame;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** O19: the phys bearing's wings, attacher, shaft and orb as the registered renderer draws them. */
class PhysBearingRendererTest {

    /**
     * The one spot where every placement and render in this class happens.
     */
    private static final class_2338 POS = new class_2338(0, 64, 0);
    /**
     * assertWings checks each of these four wing partials, and all four must sit at the same angle
     * from the facing.
     */
    private static final PartialModel[] WINGS = {ClockworkPartials.PHYS_NORTH_WING, ClockworkPartials.PHYS_SOUTH_WING,
            ClockworkPartials.PHYS_WEST_WING, ClockworkPartials.PHYS_EAST_WING};

    private final class_3218 level = TestGame.level();
    /**
     * Created through the renderer registry for the phys bearing's block entity type, so these
     * tests drive the registered renderer; its context is given null arguments.
     */
    private final class_827<PhysBearingBlockEntity> renderer = BlockEntityRendererRegistry.create(
            ClockworkBlockEntities.PHYS_BEARING.get(), new class_5614.class_5615(null, null));

    /**
     * Sets the bearing with the given facing and renders it once, at partial tick 0, into a new
     * pose stack and buffer source; the render fills the poses that drawn() reads.
     */
    private PhysBearingBlockEntity place(class_2350 facing) {
        level.method_8652(POS, ClockworkBlocks.PHYS_BEARING.get().method_9564().method_11657(class_2741.field_12525, facing), 3);
        PhysBearingBlockEntity be = (PhysBearingBlockEntity) level.method_8321(POS);
        renderer.method_3569(be, 0f, new class_4587(), new class_4597.class_4598(), 0xF000F0, 0);
        return be;
    }

    /**
     * Copies the pose of the most recent render on the buffer into a new matrix, so later in-place
     * JOML calls such as invert() and mul() leave the recorded pose unchanged.
     */
    private static Matrix4f drawn(SuperByteBuffer buffer) {
        List<SuperByteBuffer.Render> renders = buffer.renders();
        return new Matrix4f(renders.get(renders.size() - 1).pose());
    }

    private static Matrix4f drawn(PartialModel partial, class_2680 state) {
        return drawn(CachedBuffers.partial(partial, state));
    }

    /**
     * Casts the direction's integer steps to a float vector of length one.
     */
    private static Vector3f unit(class_2350 facing) {
        return new Vector3f(facing.method_10148(), facing.method_10164(), facing.method_10165());
    }

    /** Degrees between a wing's model up and the facing: 0 folded, 70 open. */
    private static void assertWings(class_2680 state, float degrees) {
        Vector3f facing = unit(state.method_11654(class_2741.field_12525));
        for (PartialModel wing : WINGS) {
            // Turns the model's up axis by the drawn pose and normalizes it, because the pose may
            // also scale; the angle to the facing is then compared in degrees within 0.1.
            Vector3f up = drawn(wing, state).transformDirection(new Vector3f(0, 1, 0)).normalize();
            assertEquals(degrees, Math.toDegrees(up.angle(facing)), 0.1, wing.toString());
        }
    }

    @Test
    void wingsOpenWhileRunningAndCloseBackwardsWhenStopped() {
        PhysBearingBlockEntity be = place(class_2350.field_11034);
        // Speed 16 held for 30 ticks leaves the wings fully open at 70 degrees; the bearing is
        // placed again only to render a fresh frame.
        be.setSpeed(16);
        TestGame.tick(30);
        place(class_2350.field_11034);
        assertWings(be.method_11010(), 70f);

        // Expected after one tick of stopping: 70 × 1.30 / 1.35 ≈ 67.4 degrees, which treats the
        // closing angle as linear in clip time over 1.35 s.
        be.setSpeed(0);
        TestGame.tick(1);
        place(class_2350.field_11034);
        // One tick into closing shows the closing clip 1.30 s in, so the wings have barely started to fold.
        assertWings(be.method_11010(), 70f * 1.30f / 1.35f);

        // Thirty more ticks fold the wings flat, and the orb centre maps back onto the block
        // centre, so it is no longer pushed out.
        TestGame.tick(30);
        place(class_2350.field_11034);
        assertWings(be.method_11010(), 0f);
        Vector3f orb = drawn(ClockworkPartials.CRYSTAL_INNER, be.method_11010()).transformPosition(new Vector3f(0.5f));
        assertTrue(orb.equals(new Vector3f(0.5f), 1e-4f), orb.toString());
    }

    @Test
    void shaftSpinsWithTheBaseAndAttacherAndOrbPushOutAlongFacing() {
        PhysBearingBlockEntity be = place(class_2350.field_11036);
        be.setSpeed(16);
        TestGame.tick(30);
        // Every facing is placed in turn on the spot that has already been spinning.
        for (class_2350 facing : class_2350.values()) {
            class_2680 state = place(facing).method_11010();
            Matrix4f base = drawn(CachedBuffers.block(state));
            Matrix4f shaft = drawn(ClockworkPartials.PHYS_SHAFT, state);
            // The attacher must be the shaft's pose shifted a quarter block along the facing, and
            // the orb centre must move by the same offset; for steps (1, 0, 0), out is (0.25, 0,
            // 0) and the orb centre is (0.75, 0.5, 0.5).
            Vector3f out = unit(facing).mul(0.25f);
            assertTrue(new Matrix4f().translation(out).mul(shaft).equals(drawn(ClockworkPartials.PHYS_ATTACHER, state), 1e-4f),
                    facing.toString());
            Vector3f orb = drawn(ClockworkPartials.CRYSTAL_INNER, state).transformPosition(new Vector3f(0.5f));
            assertTrue(orb.equals(new Vector3f(0.5f).add(out), 1e-4f), facing + " " + orb);

            // Advances the animation clock one tick and renders again, so the base pose has to
            // differ from the one read before.
            AnimationTickHolder.tick();
            place(facing);
            Matrix4f laterBase = drawn(CachedBuffers.block(state));
            // base.invert() below changes base in place; it is not read again in this pass of the
            // loop.
            assertFalse(laterBase.equals(base, 1e-4f));
            // The base turned; the shaft turned with it by the same angle about the same axis.
            assertTrue(base.invert().mul(shaft).equals(laterBase.invert().mul(drawn(ClockworkPartials.PHYS_SHAFT, state)), 1e-4f),
                    facing.toString());
        }
    }
}
