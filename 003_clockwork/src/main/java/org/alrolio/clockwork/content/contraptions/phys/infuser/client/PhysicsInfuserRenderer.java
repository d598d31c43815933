/*
 * Draws the infuser's animated crystal core. Each frame, renderSafe derives one spin angle from
 * the level's render time and a rise amount from the block entity. For each of the three layers,
 * coreLayer resets a cached model buffer and applies the same scale, recentring, lift and
 * rotations to it. renderSafe then writes that buffer into its own render type, so the layers stay
 * aligned while blending differently.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.alrolio.clockwork.content.contraptions.client.ContraptionPartials;
import org.alrolio.clockwork.content.contraptions.phys.infuser.PhysicsInfuserBlockEntity;

/**
 * Renders the three-layer crystal core of the Physics Infuser: {@code crystal_inner} on the end portal render type,
 * {@code crystal} translucent and {@code crystal_outer} on {@code entityTranslucent(purple_hue)}. The core is scaled
 * 1.5x, spins over time and rises with {@link PhysicsInfuserBlockEntity#getCoreRiseProgress}.
 */
public class PhysicsInfuserRenderer extends SmartBlockEntityRenderer<PhysicsInfuserBlockEntity> {

    private static final float CORE_SCALE = 1.5f;
    /**
     * Shift in scaled model units that re-centres the enlarged core: scaling about the origin by
     * 1.5 moves the block centre from 0.5 to 0.75, and -4/24 times 1.5 = -0.25 brings it back to
     * 0.5.
     */
    private static final double SCALE_CENTER_OFFSET = 4.0 / 24.0;
    private static final float MODEL_CENTER_Y = 0.28125f;
    private static final ResourceLocation PURPLE_HUE =
            ResourceLocation.fromNamespaceAndPath("vs_clockwork", "textures/block/purple_hue.png");

    // The model's own idle spin, in degrees per tick.
    private static final float SPIN_DEGREES_PER_TICK = 3.0f;

    public PhysicsInfuserRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(final PhysicsInfuserBlockEntity be, final float partialTicks, final PoseStack ms,
                              final MultiBufferSource buffer, final int light, final int overlay) {
        super.renderSafe(be, partialTicks, ms, buffer, light, overlay);

        final BlockState state = be.getBlockState();
        final float renderTicks = AnimationTickHolder.getRenderTime(be.getLevel());
        // The modulo keeps the angle within 0 to 360; for example, 150 ticks times 3 gives 450,
        // which wraps to 90 degrees.
        final float spin = (renderTicks * SPIN_DEGREES_PER_TICK) % 360f;
        final float rise = be.getCoreRiseProgress(partialTicks);

        VertexConsumer builder = buffer.getBuffer(RenderType.endPortal());
        // Only the inner layer also turns about the east axis by the same angle, so it tumbles
        // while the other two spin only about the vertical axis.
        coreLayer(ContraptionPartials.CRYSTAL_INNER, state, rise, spin, spin, 0f)
                .light(light).overlay(overlay).disableDiffuse().renderInto(ms, builder);
        builder = buffer.getBuffer(RenderType.translucent());
        coreLayer(ContraptionPartials.CRYSTAL, state, rise, 0f, spin, 0f)
                .light(light).overlay(overlay).disableDiffuse().renderInto(ms, builder);
        // Unlike the two layers above, this one keeps diffuse shading.
        builder = buffer.getBuffer(RenderType.entityTranslucent(PURPLE_HUE));
        coreLayer(ContraptionPartials.CRYSTAL_OUTER, state, rise, 0f, spin, 0f)
                .light(light).overlay(overlay).renderInto(ms, builder);
    }

    private static SuperByteBuffer coreLayer(final PartialModel model, final BlockState state,
                                             final float rise, final float rotationX, final float rotationY, final float rotationZ) {
        // The cached buffer is shared for this model and state, so reset clears the transforms
        // left from the previous call before new ones are stacked.
        final SuperByteBuffer buffer = CachedBuffers.partial(model, state).reset();
        buffer.scale(CORE_SCALE);
        buffer.translate(-SCALE_CENTER_OFFSET, -SCALE_CENTER_OFFSET, -SCALE_CENTER_OFFSET);
        // Applied after the scale, so a rise of 1 lifts the core 2 model units, which is 3 blocks
        // in the world.
        buffer.translateY(rise * 32f / 16f);
        buffer.rotateCenteredDegrees(rotationY, Direction.UP);
        buffer.rotateCenteredDegrees(rotationZ, Direction.NORTH);
        buffer.rotateCenteredDegrees(rotationX, Direction.EAST);
        buffer.translateY(-MODEL_CENTER_Y);
        return buffer;
    }

    /**
     * The 4-block inflation covers that 3-block lift plus the enlarged core.
     */
    @Override
    public AABB getRenderBoundingBox(final PhysicsInfuserBlockEntity be) {
        // Generous bound so the rising core is not culled.
        return new AABB(be.getBlockPos()).inflate(4.0);
    }
}
