/*
 * Draws a valve duct's rotating shaft, then a pointer whose angle follows the block entity's
 * openness. The shaft goes through the kinetic renderer's own buffer path, with the rendered state
 * swapped for a plain shaft on the rotation axis. The pointer is a cached partial model turned to
 * the block's facing and then spun about its own axis, with a quarter-turn base offset chosen from
 * the duct and shaft axes.
 */
package org.alrolio.clockwork.content.logistics.gas.valve.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.gas.valve.ValveDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.valve.ValveDuctBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.valve.ValveDuctPartials;

public class ValveDuctRenderer extends KineticBlockEntityRenderer<ValveDuctBlockEntity> {

    /**
     * The sign sets the direction the needle turns as openness grows: openness 0.5 gives -45
     * degrees.
     */
    private static final float POINTER_TRAVEL_DEGREES = -90f;
    /**
     * A base quarter turn added to the needle angle for the duct and shaft layouts picked in
     * renderSafe.
     */
    private static final float VERTICAL_OFFSET_DEGREES = 90f;

    public ValveDuctRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(
            ValveDuctBlockEntity be, float partialTicks, PoseStack ms,
            MultiBufferSource buffer, int light, int overlay
    ) {
        // The shaft is drawn first and on its own buffer, so the pointer's transforms below never
        // affect it.
        renderShaft(be, ms, buffer, light);

        BlockState state = be.getBlockState();
        Direction facing = state.getValue(ValveDuctBlock.FACING);
        Direction.Axis ductAxis = ValveDuctBlock.getDuctAxis(state);
        Direction.Axis shaftAxis = KineticBlockEntityRenderer.getRotationAxisOf(be);

        float offset = 0f;
        // Because && binds tighter than ||, this reads (horizontal duct with shaft on X) or (any
        // vertical duct). A horizontal duct whose shaft is not on X keeps offset 0.
        if (ductAxis.isHorizontal() && shaftAxis == Direction.Axis.X || ductAxis.isVertical()) {
            offset = VERTICAL_OFFSET_DEGREES;
        }
        float needle = POINTER_TRAVEL_DEGREES * (float) be.openness();

        SuperByteBuffer pointer = CachedBuffers.partial(ValveDuctPartials.POINTER, state);
        // The order matters: yaw to the facing, tilt (0 for UP, 180 for DOWN, 90 for any
        // horizontal facing), then spin by offset plus needle. The last turn therefore happens in
        // the tilted frame, about the pointer's own axis. All of it runs around the block centre.
        pointer.center()
                .rotateYDegrees(AngleHelper.horizontalAngle(facing))
                .rotateXDegrees(facing == Direction.UP ? 0 : facing == Direction.DOWN ? 180 : 90)
                .rotateYDegrees(offset + needle)
                .uncenter()
                .light(light);

        // The pointer is drawn into the solid layer whatever render type the shaft used.
        VertexConsumer vb = buffer.getBuffer(RenderType.solid());
        pointer.renderInto(ms, vb);
    }

    /**
     * Uses the base class's rotating-buffer path with the state from getRenderedBlockState, so the
     * shaft spins like any kinetic shaft.
     */
    private void renderShaft(ValveDuctBlockEntity be, PoseStack ms, MultiBufferSource buffer, int light) {
        BlockState rendered = getRenderedBlockState(be);
        renderRotatingBuffer(
                be, this.getRotatedModel(be, rendered), ms, buffer.getBuffer(getRenderType(be, rendered)), light);
    }

    /**
     * Rendering a shaft on the rotation axis, not the valve state, lets the kinetic model lookup
     * find a shaft model.
     */
    @Override
    protected BlockState getRenderedBlockState(ValveDuctBlockEntity be) {
        return shaft(KineticBlockEntityRenderer.getRotationAxisOf(be));
    }
}
