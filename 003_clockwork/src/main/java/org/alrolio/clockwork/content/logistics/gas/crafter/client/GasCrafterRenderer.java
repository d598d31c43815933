package org.alrolio.clockwork.content.logistics.gas.crafter.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.alrolio.clockwork.content.logistics.gas.crafter.GasCrafterBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.crafter.GasCrafterPartials;

/**
 * Renders the gas crafter: the frame and tube plus the pulsing membrane and glow.
 *
 * <p>The frame and membrane light with the block, the tube and glow render
 * fullbright. The membrane and glow follow a wave on world time
 * ({@link #ANIM_SPEED}), and only animate while the crafter is running.
 */
public class GasCrafterRenderer extends SmartBlockEntityRenderer<GasCrafterBlockEntity> {

    /** How far the membrane moves, in blocks, at full effect. */
    private static final float MESH_TRAVEL = 0.3f;
    /** Pulse speed in radians per tick. */
    private static final float ANIM_SPEED = 0.1f;
    /** Brightest the inner glow gets. */
    private static final int GLOW_MAX = 200;

    public GasCrafterRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(GasCrafterBlockEntity be, float partialTicks, PoseStack ms,
                              MultiBufferSource buffer, int light, int overlay) {
        BlockState state = be.getBlockState();
        Direction facing = state.getValue(BlockStateProperties.FACING);
        VertexConsumer cutout = buffer.getBuffer(RenderType.cutout());
        VertexConsumer translucent = buffer.getBuffer(RenderType.translucent());

        // Idle it sits still and dark; running it breathes in and out.
        boolean busy = be.isRunning();
        // Without a level the phase stays 0, the same as idle. That gives wave 1 and pulse 0, so
        // the membrane sits at rest and the glow is black.
        float phase = busy && be.getLevel() != null
            ? (be.getLevel().getGameTime() + partialTicks) * ANIM_SPEED
            : 0f;

        // The membrane follows the squared cosine, so it eases at both ends.
        float wave = Mth.square(Mth.cos(phase));
        // This runs from 0 at phase 0 up to GLOW_MAX (200) at phase π. At 0.1 rad per tick one
        // glow cycle takes about 63 ticks. The squared cosine repeats every π, so the membrane
        // breathes twice per glow cycle.
        int pulse = (int) (GLOW_MAX * (0.5f - 0.5f * Mth.cos(phase)));

        // Cached buffers are shared per model and state, so reset clears any transforms left on
        // them before new ones are added.
        SuperByteBuffer glow = pristine(GasCrafterPartials.GLOW, state);
        // The colour is greyscale and fully opaque, so the pulse only changes brightness.
        glow.color(pulse, pulse, pulse, 255);
        // Diffuse shading is turned off so the glow looks the same from every side.
        glow.disableDiffuse();

        // At `wave` = 1 the membrane sits at rest; at 0 it is pulled back by MESH_TRAVEL.
        float sway = wave * MESH_TRAVEL - MESH_TRAVEL;
        SuperByteBuffer mesh = pristine(GasCrafterPartials.MESH, state);
        // Sway ranges from -0.3 to 0, so the membrane only ever moves against the facing, e.g.
        // -0.15 blocks when wave is 0.5. It is applied before renderOriented's rotation, so the
        // world-space facing normal is used as it is.
        mesh.translate(Vec3.atLowerCornerOf(facing.getNormal()).scale(sway));

        renderOriented(pristine(GasCrafterPartials.FRAME, state), facing, light, cutout, ms);
        renderOriented(mesh, facing, light, translucent, ms);
        // 0xF000F0 packs full block light and full sky light, so the tube renders fullbright.
        renderOriented(pristine(GasCrafterPartials.TUBE, state), facing, 0xF000F0, cutout, ms);
        // The glow renders fullbright.
        renderOriented(glow, facing, 0xF000F0, translucent, ms);
    }

    private static SuperByteBuffer pristine(PartialModel model, BlockState state) {
        return CachedBuffers.partial(model, state).reset();
    }

    private static void renderOriented(SuperByteBuffer buf, Direction facing, int light,
                                       VertexConsumer vb, PoseStack ms) {
        // The buffer is rotated about the block centre so every facing keeps the model inside its
        // own block.
        buf.translate(0.5, 0.5, 0.5)
            .rotateToFace(facing)
            .translateBack(0.5, 0.5, 0.5)
            .light(light)
            .renderInto(ms, vb);
    }
}
