/*
 * Draws the slicker's goo model each frame, turned to face the block's direction and slid along
 * that direction as the piston extends. The pose is pushed, rotated about the block centre, used
 * for one translucent draw of the cached goo partial, then popped before the superclass renders
 * whatever else it draws.
 */
package org.alrolio.clockwork.content.physicalities.slicker.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.joml.AxisAngle4f;
import org.joml.Quaternionf;
import org.alrolio.clockwork.content.physicalities.slicker.SlickerBlockEntity;
import org.alrolio.clockwork.content.physicalities.slicker.SlickerPartials;

/**
 * Draws the goo partial, rotated to the block's facing and shifted along it by the piston extension.
 */
public class SlickerRenderer extends SmartBlockEntityRenderer<SlickerBlockEntity> {
    /**
     * The goo sits at -0.125 when retracted and moves up to 0.625 further when fully extended, so
     * its offset runs from -0.125 to 0.5.
     */
    private static final double RETRACTED_OFFSET = -0.125;
    private static final double EXTENDED_TRAVEL = 0.625;

    public SlickerRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(
            final SlickerBlockEntity be,
            final float partialTicks,
            final PoseStack ms,
            final MultiBufferSource buffer,
            final int light,
            final int overlay
    ) {
        final BlockState state = be.getBlockState();
        final Direction facing = state.getValue(BlockStateProperties.FACING);

        ms.pushPose();
        // Rotating about the block centre rather than its corner keeps the model inside the block
        // space for every facing.
        ms.translate(0.5, 0.5, 0.5);
        ms.mulPose(rotationFor(facing));
        ms.translate(-0.5, -0.5, -0.5);

        // For a piston offset of 0.4 this gives -0.125 + 0.4 × 0.625 = 0.125. The shift is applied
        // along the model's local Y, which the rotation above has already turned.
        final double offset = RETRACTED_OFFSET + be.getPistonOffset(partialTicks) * EXTENDED_TRAVEL;
        CachedBuffers.partial(SlickerPartials.GOO, state)
                .light(light)
                .translate(0.0, offset, 0.0)
                .renderInto(ms, buffer.getBuffer(RenderType.translucent()));

        // The pose is popped before the superclass renders, so its drawing is not rotated with the
        // goo.
        ms.popPose();
        super.renderSafe(be, partialTicks, ms, buffer, light, overlay);
    }

    /**
     * UP is the identity, so the goo is drawn as modelled. The other five cases each apply a fixed
     * turn about X, or about Z then Y. The switch covers all six directions, so it needs no
     * default.
     */
    private static Quaternionf rotationFor(final Direction facing) {
        return switch (facing) {
            case UP -> new Quaternionf();
            case DOWN -> new Quaternionf(new AxisAngle4f(AngleHelper.rad(180), 1, 0, 0));
            case NORTH -> new Quaternionf(new AxisAngle4f(AngleHelper.rad(90), 1, 0, 0));
            case SOUTH -> new Quaternionf(new AxisAngle4f(AngleHelper.rad(270), 1, 0, 0));
            case EAST -> new Quaternionf(new AxisAngle4f(AngleHelper.rad(90), 0, 0, 1))
                    .rotateY(AngleHelper.rad(90));
            case WEST -> new Quaternionf(new AxisAngle4f(AngleHelper.rad(270), 0, 0, 1))
                    .rotateY(AngleHelper.rad(90));
        };
    }
}
