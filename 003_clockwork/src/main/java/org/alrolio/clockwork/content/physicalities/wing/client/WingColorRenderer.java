/*
 * Draws a dyed wing block by layering tinted copies of the wing's partial models: one middle panel
 * plus up to four side panels. renderSafe turns the middle panel to match the block's FACING axis.
 * It then visits the four directions off that axis and draws a side panel wherever the matching
 * six-way connection property is true. applySideRotation points each side panel outward, colored
 * applies the block entity's color, and propertyFor maps a direction to the boolean property read
 * from the state.
 */
package org.alrolio.clockwork.content.physicalities.wing.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.alrolio.clockwork.content.physicalities.wing.ConnectedWingBlock;
import org.alrolio.clockwork.content.physicalities.wing.WingColorBlockEntity;
import org.alrolio.clockwork.content.physicalities.wing.WingPartials;

/**
 * Renders the dyed wing variant as a colored duplicate of the connected-wing
 * geometry, with side-panel visibility read from the {@link ConnectedWingBlock}
 * connection properties.
 */
public class WingColorRenderer extends SmartBlockEntityRenderer<WingColorBlockEntity> {

    /**
     * Rotation angles for rotateCentered, in radians, converted to float once instead of on every
     * frame.
     */
    private static final float HALF_PI = (float) (Math.PI / 2);
    private static final float PI = (float) Math.PI;
    private static final float THREE_HALF_PI = (float) (3 * Math.PI / 2);

    public WingColorRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(WingColorBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer,
                              int light, int overlay) {
        // Every panel is drawn into one cutout-layer consumer and shares one color and the packed
        // light passed in.
        BlockState state = be.getBlockState();
        // BlockState.getValue throws for a property the state does not have, so states of any
        // other block are skipped before FACING or the connection flags are read.
        if (!(state.getBlock() instanceof ConnectedWingBlock)) return;

        VertexConsumer vb = buffer.getBuffer(RenderType.cutout());
        Direction.Axis axis = state.getValue(BlockStateProperties.FACING).getAxis();
        int color = be.getColor();

        // A wing whose facing axis is Y keeps the partial's own orientation; the switch below
        // turns it only for Z or X.
        SuperByteBuffer middle = colored(CachedBuffers.partial(WingPartials.WING_MIDDLE, state), color);

        // align the middle panel with the facing axis; Y needs no rotation
        switch (axis) {
            case Z:
                middle.rotateCentered(HALF_PI, Direction.EAST);
                break;
            case X:
                middle.rotateCentered(HALF_PI, Direction.NORTH);
                break;
        }

        middle.light(light).renderInto(ms, vb);

        // Only the four directions off the facing axis are tried, because the two along it are the
        // panel's front and back faces, so at most four side panels are drawn.
        for (Direction d : Direction.values()) {
            if (d.getAxis() == axis) continue;
            if (!state.getValue(propertyFor(d))) continue;

            // The vertical side model is chosen only when both the wing and the side are
            // horizontal. Example: FACING north (axis Z) with side EAST gives vertical; side UP on
            // that wing, or any side of an UP-facing wing, uses WING_SIDE.
            boolean vertical = axis != Direction.Axis.Y && d.getAxis() != Direction.Axis.Y;
            SuperByteBuffer side = colored(
                    CachedBuffers.partial(vertical ? WingPartials.WING_SIDE_VERTICAL : WingPartials.WING_SIDE, state),
                    color);
            applySideRotation(side, axis, d);
            side.light(light).renderInto(ms, vb);
        }
    }

    /**
     * The rotation depends only on the side, except for UP and DOWN sides. Those need two chained
     * turns on an X-axis wing, and the order of the chain matters. renderSafe never passes a Y
     * side with axis Y, so the inner else branch only runs for Z-axis wings.
     */
    private static void applySideRotation(SuperByteBuffer buf, Direction.Axis axis, Direction side) {
        // turn the side panel model towards the side it is drawn on
        switch (side.getAxis()) {
            case Z:
                if (side == Direction.SOUTH) {
                    buf.rotateCentered(PI, Direction.UP);
                }
                break;
            case X:
                // East turns by 3π/2 and west by π/2 about UP, while north keeps the model's own
                // heading and south is turned half a circle.
                buf.rotateCentered(side == Direction.EAST ? THREE_HALF_PI : HALF_PI, Direction.UP);
                break;
            case Y:
                if (axis == Direction.Axis.X) {
                    if (side == Direction.UP) {
                        buf.rotateCentered(HALF_PI, Direction.EAST).rotateCentered(THREE_HALF_PI, Direction.NORTH);
                    } else {
                        buf.rotateCentered(HALF_PI, Direction.NORTH).rotateCentered(THREE_HALF_PI, Direction.UP);
                    }
                } else {
                    buf.rotateCentered(side == Direction.UP ? HALF_PI : THREE_HALF_PI, Direction.EAST);
                }
                break;
        }
    }

    /**
     * A color of -1 leaves the cached buffer untinted. Any other value gets its alpha byte forced
     * to opaque, so 0x3366CC becomes 0xFF3366CC.
     */
    private static SuperByteBuffer colored(SuperByteBuffer buffer, int color) {
        return color == -1 ? buffer : buffer.color(0xFF000000 | color);
    }

    /**
     * The switch covers all six Direction constants, so it needs no default branch.
     */
    private static BooleanProperty propertyFor(Direction d) {
        return switch (d) {
            case NORTH -> BlockStateProperties.NORTH;
            case SOUTH -> BlockStateProperties.SOUTH;
            case EAST -> BlockStateProperties.EAST;
            case WEST -> BlockStateProperties.WEST;
            case UP -> BlockStateProperties.UP;
            case DOWN -> BlockStateProperties.DOWN;
        };
    }
}
