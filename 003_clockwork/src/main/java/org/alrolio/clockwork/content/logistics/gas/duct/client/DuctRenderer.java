/*
 * Draws the parts of a duct block on each of its six sides into one cutout buffer, chosen by the
 * block state's per-direction connection property and the block entity's edge type for that side.
 * A leaking side gets only the leak model. A side connection gets the connection piece, and then
 * either an edge overlay or a rim. Other connection types draw nothing. Models are turned with the
 * opposite of the direction being checked, so each model is aimed by the face that points back
 * toward the block.
 */
package org.alrolio.clockwork.content.logistics.gas.duct.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.gas.duct.DuctConnectionType;
import org.alrolio.clockwork.content.logistics.gas.duct.DuctEdgeType;
import org.alrolio.clockwork.content.logistics.gas.duct.DuctPartials;
import org.alrolio.clockwork.content.logistics.gas.duct.GasDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.duct.GasDuctBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.duct.StraightDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.filter.FilterDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.pump.PumpDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.redstone.RedstoneDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.valve.ValveDuctBlock;

/**
 * Renders one duct block: a leak model on leaking sides, and on connected sides the connection
 * piece plus either the per-edge overlay (a filter screen, an arrow, …) or a rim where the
 * neighbour is not a duct.
 */
public class DuctRenderer extends SmartBlockEntityRenderer<GasDuctBlockEntity> {

    public DuctRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void
    renderSafe(final GasDuctBlockEntity be, final float partialTicks, final PoseStack ms, final MultiBufferSource buffer, final int light, final int overlay) {
        // Keeps the base renderer's drawing before the duct parts are added on top.
        super.renderSafe(be, partialTicks, ms, buffer, light, overlay);

        final BlockState state = be.getBlockState();
        final Level level = be.getLevel();
        final BlockPos pos = be.getBlockPos();
        // One cutout buffer is fetched once and shared by every part drawn below.
        final VertexConsumer vb = buffer.getBuffer(RenderType.cutout());
        for (final Direction dir : Direction.values()) {
            final DuctConnectionType type = state.getValue(GasDuctBlock.DIR_TO_CONNECTION.get(dir));
            // The model is rotated by the opposite face, so a part for the north side is drawn
            // with face SOUTH.
            final Direction face = dir.getOpposite();

            if (type == DuctConnectionType.LEAK) {
                render(DuctPartials.LEAK, state, face, ms, vb, light, overlay);
                continue;
            }
            if (type != DuctConnectionType.SIDE) continue;

            // The connection piece is drawn on every side connection, whatever the edge overlay
            // turns out to be.
            render(DuctPartials.CONNECTION, state, face, ms, vb, light, overlay);

            // The rim is checked only when there is no overlay. It is drawn only if the neighbour
            // block is outside the duct family. A null level skips the rim, because the neighbour
            // cannot be read.
            final PartialModel edge = edgeModel(be.edgeType(dir), dir);
            if (edge != null) {
                render(edge, state, face, ms, vb, light, overlay);
            } else if (level != null && !isDuctFamily(level.getBlockState(pos.relative(dir)).getBlock())) {
                render(DuctPartials.RIM, state, face, ms, vb, light, overlay);
            }
        }
    }

    /**
     * Returns null only for NORMAL, which sends the caller to the rim check. As a switch
     * expression with no default, it stops compiling if a new edge type is added but left
     * unhandled here.
     */
    private static PartialModel edgeModel(final DuctEdgeType type, final Direction dir) {
        return switch (type) {
            case NORMAL -> null;
            case FILTERED -> DuctPartials.EDGE_FILTERED;
            case SMART -> DuctPartials.EDGE_SMART;
            case ONEWAY_FORWARD -> onewayModel(dir, true);
            case ONEWAY_BACKWARD -> onewayModel(dir, false);
        };
    }

    /**
     * Picks the arrow model for a one-way edge. {@code outOfThisFace} is true for the "forward"
     * edge type; the model used also depends on whether the side's axis direction is negative.
     */
    private static PartialModel onewayModel(final Direction dir, final boolean outOfThisFace) {
        // True for DOWN, NORTH and WEST. For example, NORTH with a forward edge gives true ==
        // true, so EDGE_ONEWAY_FORWARD is used. SOUTH with a forward edge gives true == false, so
        // EDGE_ONEWAY_BACKWARD is used instead.
        final boolean negativeAxis = dir.getAxisDirection().getStep() < 0;
        final boolean flowNegative = outOfThisFace == negativeAxis;
        return flowNegative ? DuctPartials.EDGE_ONEWAY_FORWARD : DuctPartials.EDGE_ONEWAY_BACKWARD;
    }

    private static void render(final PartialModel partial, final BlockState state, final Direction face, final PoseStack ms, final VertexConsumer vb, final int light, final int overlay) {
        // Rotates the cached partial toward the face for this state, then applies the light and
        // overlay passed to renderSafe.
        CachedBuffers.partialFacing(partial, state, face).light(light).overlay(overlay).renderInto(ms, vb);
    }

    /**
     * A neighbour of any of these six block classes, or their subclasses, counts as a duct and
     * suppresses the rim.
     */
    private static boolean isDuctFamily(final Block block) {
        return block instanceof GasDuctBlock || block instanceof StraightDuctBlock
                || block instanceof FilterDuctBlock || block instanceof PumpDuctBlock
                || block instanceof RedstoneDuctBlock || block instanceof ValveDuctBlock;
    }
}
