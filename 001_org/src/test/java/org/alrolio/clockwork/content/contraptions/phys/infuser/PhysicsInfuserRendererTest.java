/*
 * Draws the infuser with its block-entity renderer on the client side. For each partial model it
 * then checks which buffer the last recorded draw went to, and the frame's pose. The renderer is
 * drawn twice, once normally and once with the Iris API reporting a shader pack in use. Between
 * the two draws the inner crystal layers switch to the purple buffer. After each test the shared
 * client player is moved back to the origin.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.class_1723;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_827;

import org.alrolio.clockwork.ClockworkBlockEntities;
import org.alrolio.clockwork.ClockworkPartials;
import org.alrolio.clockwork.ClockworkRenderTypes;
import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.util.render.RenderUtil;

/** O13: the infuser's frame and crystal renderer. */
class PhysicsInfuserRendererTest {

    @AfterEach
    void home() {
        TestGame.GAME.player().method_5814(0, 0, 0);
    }

    /**
     * CachedBuffers keeps every draw of a partial for the given block state, so the last entry
     * belongs to the render call that just ran. An empty list would throw here.
     */
    private static SuperByteBuffer.Render last(PartialModel partial, PhysicsInfuserBlockEntity be) {
        List<SuperByteBuffer.Render> renders = CachedBuffers.partial(partial, be.method_11010()).renders();
        return renders.get(renders.size() - 1);
    }

    @Test
    void drawsTheTurnedFrameAndCrystalLayersThatGiveWayToAShaderPack() {
        class_2338 pos = Infusers.site().method_10069(0, 0, 5);
        // The run is set up five blocks along z from the shared site. One tick lets it reach the
        // client block entity.
        PhysicsInfuserBlockEntity be = Infusers.clientRun(pos, null);
        TestGame.tick(1);
        // The renderer comes from the Fabric registry, with a context built from the client's
        // block render manager and text renderer.
        class_827<PhysicsInfuserBlockEntity> renderer = BlockEntityRendererRegistry.create(ClockworkBlockEntities.PHYSICS_INFUSER.get(),
                new class_5614.class_5615(class_310.method_1551().method_1541(), class_310.method_1551().field_1772));
        class_4597.class_4598 buffers = new class_4597.class_4598();
        renderer.method_3569(be, 0f, new class_4587(), buffers, 0xF000F0, 0);

        SuperByteBuffer.Render frame = last(ClockworkPartials.INFUSER_FRAME, be);
        assertSame(buffers.getBuffer(class_1921.method_23578(class_1723.field_21668)), frame.consumer());
        // The expected pose turns the frame by -π/4, that is -45°, about the vertical axis through
        // the block centre. It moves to the centre, rotates, then moves back, and the comparison
        // allows a tolerance of 1e-5.
        assertTrue(new Matrix4f().translate(.5f, .5f, .5f).rotateY(-0.7853982f).translate(-.5f, -.5f, -.5f).equals(frame.pose(), 1e-5f));
        // With no shader pack, each crystal layer goes to its own buffer: the inner layer to the
        // plain type, the middle to the CRYSTAL type built from CRYSTAL_MATRIX, and the outer to
        // the PURPLE_HUE type.
        assertSame(buffers.getBuffer(class_1921.method_23574()), last(ClockworkPartials.CRYSTAL_INNER, be).consumer());
        assertSame(buffers.getBuffer(ClockworkRenderTypes.CRYSTAL.apply(RenderUtil.CRYSTAL_MATRIX)), last(ClockworkPartials.CRYSTAL, be).consumer());
        class_1921 purple = class_1921.method_42600(RenderUtil.PURPLE_HUE);
        assertSame(buffers.getBuffer(purple), last(ClockworkPartials.CRYSTAL_OUTER, be).consumer());

        // The Iris flag is global, so it is cleared in finally even if rendering throws.
        IrisApi.getInstance().setShaderPackInUse(true);
        try {
            renderer.method_3569(be, 0f, new class_4587(), buffers, 0xF000F0, 0);
        } finally {
            IrisApi.getInstance().setShaderPackInUse(false);
        }
        // While the shader pack is in use, the inner and middle layers fall back to the same
        // purple buffer as the outer layer.
        assertSame(buffers.getBuffer(purple), last(ClockworkPartials.CRYSTAL_INNER, be).consumer());
        assertSame(buffers.getBuffer(purple), last(ClockworkPartials.CRYSTAL, be).consumer());

        assertTrue(renderer.method_3563(be));
        // The range check is given a point 100 blocks from the block centre and still expects
        // true.
        assertTrue(renderer.method_33892(be, class_243.method_24953(pos).method_1031(0, 0, 100)));
    }
}
