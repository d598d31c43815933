package org.alrolio.clockwork.content.contraptions.phys.gimbal.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.contraptions.client.ContraptionPartials;
import org.alrolio.clockwork.content.contraptions.phys.gimbal.GimbalBearingBlock;
import org.alrolio.clockwork.content.contraptions.phys.gimbal.GimbalBearingBlockEntity;

/**
 * Renders the gimbal bearing: a half shaft on the input side, and the plate and arm turned toward
 * the facing. The joint is free, so the plate and arm do not follow the shaft's spin.
 */
public class GimbalBearingRenderer extends KineticBlockEntityRenderer<GimbalBearingBlockEntity> {

    public GimbalBearingRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(final GimbalBearingBlockEntity be, final float partialTicks, final PoseStack ms,
                              final MultiBufferSource buffer, final int light, final int overlay) {
        final BlockState state = be.getBlockState();
        final Direction facing = state.getValue(GimbalBearingBlock.FACING);

        final BlockState shaftState = getRenderedBlockState(be);
        renderRotatingBuffer(be, getRotatedModel(be, shaftState), ms,
                buffer.getBuffer(getRenderType(be, shaftState)), light);

        final VertexConsumer vb = buffer.getBuffer(RenderType.solid());
        oriented(ContraptionPartials.GIMBAL_PLATE, state, facing).light(light).renderInto(ms, vb);
        oriented(ContraptionPartials.GIMBAL_ARM, state, facing).light(light).renderInto(ms, vb);
    }

    /** A partial turned toward {@code facing}, the same way the other bearing tops are. */
    private static SuperByteBuffer oriented(final PartialModel partial, final BlockState state,
                                            final Direction facing) {
        // reset drops the transforms the shared cached buffer kept from its last draw.
        final SuperByteBuffer buf = CachedBuffers.partial(partial, state).reset();
        if (facing.getAxis().isHorizontal()) {
            buf.rotateCentered(AngleHelper.rad(AngleHelper.horizontalAngle(facing.getOpposite())), Direction.UP);
        }
        buf.rotateCentered(AngleHelper.rad(-90f - AngleHelper.verticalAngle(facing)), Direction.EAST);
        return buf;
    }

    @Override
    protected SuperByteBuffer getRotatedModel(final GimbalBearingBlockEntity be, final BlockState state) {
        // The half shaft points away from the facing, toward the input side.
        return CachedBuffers.partialFacing(AllPartialModels.SHAFT_HALF, state,
                state.getValue(GimbalBearingBlock.FACING).getOpposite());
    }
}
