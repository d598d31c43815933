package org.alrolio.clockwork.content.logistics.solid.delivery.cannon.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.solid.delivery.cannon.DeliveryCannonBlock;
import org.alrolio.clockwork.content.logistics.solid.delivery.cannon.DeliveryCannonBlockEntity;
import org.alrolio.clockwork.content.logistics.solid.delivery.cannon.DeliveryCannonPartials;

/**
 * Renders the delivery cannon's parts (mount, base, barrel, antenna), turned
 * about the vertical axis according to the block's facing.
 */
public class DeliveryCannonRenderer extends SmartBlockEntityRenderer<DeliveryCannonBlockEntity> {

    /**
     * Yaw angles in degrees about the vertical axis. They are applied around the block centre, so
     * the model turns in place.
     */
    private static final int ROTATION_WEST = 0;
    private static final int ROTATION_NORTH_SOUTH = 90;
    private static final int ROTATION_EAST = 180;

    public DeliveryCannonRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(DeliveryCannonBlockEntity be, float partialTicks, PoseStack ms,
            MultiBufferSource buffer, int light, int overlay) {
        super.renderSafe(be, partialTicks, ms, buffer, light, overlay);

        final BlockState state = be.getBlockState();
        final Direction facing = state.getValue(DeliveryCannonBlock.FACING);
        // All parts are drawn into the cutout buffer, so fully transparent texels stay invisible
        // without blending.
        final VertexConsumer vb = buffer.getBuffer(RenderType.cutout());

        // Turn the whole cannon about the block's centre according to its facing.
        ms.pushPose();
        ms.translate(0.5, 0.5, 0.5);
        ms.mulPose(Axis.YP.rotationDegrees(bodyRotation(facing)));
        ms.translate(-0.5, -0.5, -0.5);

        // All four parts share the same rotated pose and buffer, so their order does not change
        // the result.
        render(DeliveryCannonPartials.MOUNT, state, ms, vb, light, overlay);
        render(DeliveryCannonPartials.BASE, state, ms, vb, light, overlay);
        render(DeliveryCannonPartials.BARREL, state, ms, vb, light, overlay);
        render(DeliveryCannonPartials.ANTENNA, state, ms, vb, light, overlay);

        // Must pair with pushPose so the rotation does not leak into whatever renders after this
        // block entity.
        ms.popPose();
    }

    private static void render(PartialModel partial, BlockState state, PoseStack ms,
            VertexConsumer vb, int light, int overlay) {
        CachedBuffers.partial(partial, state)
                .light(light)
                .overlay(overlay)
                .renderInto(ms, vb);
    }

    /** Y-axis yaw in degrees for the cannon body given its {@code facing}. */
    private static float bodyRotation(Direction facing) {
        return switch (facing) {
            // A quarter turn points the west-facing body south, so north takes a half turn more.
            // West and any other facing fall back to zero.
            case NORTH -> ROTATION_NORTH_SOUTH + 180;
            case SOUTH -> ROTATION_NORTH_SOUTH;
            case EAST -> ROTATION_EAST;
            default -> ROTATION_WEST;
        };
    }
}
