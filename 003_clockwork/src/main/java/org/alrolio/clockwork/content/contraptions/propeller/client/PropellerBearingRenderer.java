/*
 * Draws a propeller bearing in two passes: a half shaft spun by the inherited kinetic rendering,
 * and a top model that is first turned to match the block's FACING and then rotated by a kinetic
 * angle. Both parts read the block state for their orientation. The top's angle is taken about
 * FACING's axis through the kinetic renderer helper, so the top turns on the same axis as the
 * bearing. The shaft goes into whatever render type the base renderer picks, while the top always
 * goes into the solid buffer.
 */
package org.alrolio.clockwork.content.contraptions.propeller.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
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

import org.alrolio.clockwork.content.contraptions.client.ContraptionPartials;
import org.alrolio.clockwork.content.contraptions.client.ContraptionRenderUtil;
import org.alrolio.clockwork.content.contraptions.propeller.PropellerBearingBlockEntity;

/**
 * Renders a propeller bearing: the rotating shaft and the top, which spins
 * about its local +Y.
 */
public class PropellerBearingRenderer extends KineticBlockEntityRenderer<PropellerBearingBlockEntity> {
    public PropellerBearingRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected SuperByteBuffer getRotatedModel(final PropellerBearingBlockEntity be, final BlockState state) {
        // The half shaft points opposite to FACING, to the back of the block; e.g. a bearing with
        // FACING UP gets a half shaft pointing DOWN.
        return CachedBuffers.partialFacing(
                AllPartialModels.SHAFT_HALF,
                state,
                state.getValue(BlockStateProperties.FACING).getOpposite()
        );
    }

    @Override
    protected void renderSafe(
            final PropellerBearingBlockEntity be,
            final float partialTicks,
            final PoseStack ms,
            final MultiBufferSource buffer,
            final int light,
            final int overlay
    ) {
        // the attachment shaft, spinning.
        this.renderShaft(be, ms, buffer, light);

        final BlockState state = be.getBlockState();
        final Direction facing = state.getValue(BlockStateProperties.FACING);

        // The angle is taken about FACING's axis, so the top turns with the bearing's own
        // rotation.
        final float angle = KineticBlockEntityRenderer.getAngleForBe(be, be.getBlockPos(), facing.getAxis());

        // the top is oriented to the facing, then spins about its own local +Y.
        final SuperByteBuffer top = ContraptionRenderUtil
                .orientToFacing(CachedBuffers.partial(ContraptionPartials.PROPELLER_TOP, state).reset(), facing);
        // rotateCentered pivots on the block centre, so the top spins in place rather than
        // swinging around a corner of the block.
        top.rotateCentered(angle, Direction.UP);

        // The top uses the solid layer whatever render type the shaft pass chose.
        final VertexConsumer vb = buffer.getBuffer(RenderType.solid());
        top.light(light).renderInto(ms, vb);
    }

    /**
     * Draws the shaft through the base class path: getRenderedBlockState picks the state,
     * getRotatedModel builds the half shaft for it, and renderRotatingBuffer applies the kinetic
     * rotation.
     */
    private void renderShaft(
            final PropellerBearingBlockEntity be,
            final PoseStack ms,
            final MultiBufferSource buffer,
            final int light
    ) {
        final BlockState rendered = this.getRenderedBlockState(be);
        this.renderRotatingBuffer(
                be, this.getRotatedModel(be, rendered), ms,
                buffer.getBuffer(this.getRenderType(be, rendered)), light
        );
    }
}
