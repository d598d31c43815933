/*
 * Draws the mechanical pump cog, oriented to the block's FACING, and spins it each frame from the
 * block entity's kinetic speed. getRotatedModel supplies the cached cog buffer and renderSafe
 * resets it before applying the standard kinetic rotation and drawing it in the solid layer.
 */
package org.alrolio.clockwork.content.logistics.gas.pump;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Spins the mechanical-pump cog. */
public class PumpDuctRenderer extends KineticBlockEntityRenderer<PumpDuctBlockEntity> {

    public PumpDuctRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected SuperByteBuffer getRotatedModel(PumpDuctBlockEntity be, BlockState state) {
        // Takes Create's pump cog partial turned to face the block's FACING direction.
        return CachedBuffers.partialFacing(AllPartialModels.MECHANICAL_PUMP_COG, state,
                state.getValue(BlockStateProperties.FACING));
    }

    @Override
    protected void renderSafe(PumpDuctBlockEntity be, float partialTicks, PoseStack ms,
                              MultiBufferSource buffer, int light, int overlay) {
        // The buffer comes from a cache shared between renders, so reset() drops transforms left
        // by an earlier draw before new ones are applied.
        SuperByteBuffer cog = getRotatedModel(be, be.getBlockState()).reset();
        // Rotates the cog about its axis by the block entity's speed and applies the given light.
        standardKineticRotationTransform(cog, be, light)
                .renderInto(ms, buffer.getBuffer(RenderType.solid()));
    }
}
