/*
 * Draws the Sterling engine's moving part through Create's kinetic renderer, which spins the model
 * that getRotatedModel returns at the speed of the block entity.
 */
package org.alrolio.clockwork.content.logistics.gas.engine.client;

import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.gas.engine.SterlingEngineBlock;
import org.alrolio.clockwork.content.logistics.gas.engine.SterlingEngineBlockEntity;

/**
 * Turns the engine's output shaft: Create's half shaft, pointed out of FACING and spun at the
 * speed the engine generates.
 */
public class SterlingEngineRenderer extends KineticBlockEntityRenderer<SterlingEngineBlockEntity> {

    public SterlingEngineRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected SuperByteBuffer getRotatedModel(SterlingEngineBlockEntity be, BlockState state) {
        // Pointing the half shaft along FACING puts it on the face that hasShaftTowards reports.
        // Only the output side shows a shaft, matching the one face that links to kinetic
        // neighbours.
        return CachedBuffers.partialFacing(AllPartialModels.SHAFT_HALF, state, state.getValue(SterlingEngineBlock.FACING));
    }
}
