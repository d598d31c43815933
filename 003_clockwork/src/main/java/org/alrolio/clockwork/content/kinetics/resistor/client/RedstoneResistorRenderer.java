/*
 * Draws the redstone resistor on the client. Two shaft halves on the block's rotation axis spin
 * with the block entity's speed. An indicator model is then turned to match the block's axis and
 * tinted by the entity's redstone signal. Both parts go into the solid render layer with the
 * block's light.
 */
package org.alrolio.clockwork.content.kinetics.resistor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.IRotate;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.catnip.data.Iterate;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.createmod.catnip.theme.Color;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.joml.Vector3f;
import org.alrolio.clockwork.content.kinetics.resistor.RedstoneResistorBlockEntity;
import org.alrolio.clockwork.content.kinetics.resistor.ResistorPartials;

public class RedstoneResistorRenderer extends KineticBlockEntityRenderer<RedstoneResistorBlockEntity> {

    private static final int COLOR_OFF = 0x2C0300;
    private static final int COLOR_ON = 0xCD0000;

    public RedstoneResistorRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(RedstoneResistorBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
        final BlockState state = be.getBlockState();
        final Direction.Axis boxAxis = ((IRotate) state.getBlock()).getRotationAxis(state);
        float time = AnimationTickHolder.getRenderTime(be.getLevel());
        float offset = this.getRotationOffsetForPosition(be, be.getBlockPos(), boxAxis);

        for (Direction direction : Iterate.directions) {
            // Only the two directions along the axis get a shaft half, and each takes its own
            // speed modifier, so the two halves may turn at different rates.
            if (direction.getAxis() == boxAxis) {
                // Degrees turned so far, wrapped before the modifier and offset are applied. At
                // render time 100 and speed 32, 100 * 32 * 3 / 10 = 960, and 960 % 360 = 240.
                float angle = time * be.getSpeed() * 3.0F / 10.0F % 360.0F;
                angle *= be.getRotationSpeedModifier(direction);
                angle += offset;
                // Converts degrees to radians: 240 degrees becomes about 4.19.
                angle = angle / 180.0F * (float) Math.PI;
                SuperByteBuffer half = CachedBuffers.partialFacing(AllPartialModels.SHAFT_HALF, state, direction);
                this.kineticRotationTransform(half, be, boxAxis, angle, light);
                half.renderInto(ms, buffer.getBuffer(RenderType.solid()));
            }
        }

        SuperByteBuffer indicator = CachedBuffers.partial(ResistorPartials.RESISTOR_INDICATOR, state);
        // The indicator is used as-is for the Y axis and turned 90 degrees about -Z for X or about
        // +X for Z. The switch covers every Axis value, so it needs no default.
        indicator = switch (state.getValue(BlockStateProperties.AXIS)) {
            case X -> indicator.rotateCentered(
                (float) Math.toRadians(90),
                new Vector3f(0, 0, -1)
            );
            case Y -> indicator;
            case Z -> indicator.rotateCentered(
                (float) Math.toRadians(90),
                new Vector3f(1, 0, 0)
            );
        };

        indicator
            .light(light)
            .color(Color.mixColors(COLOR_OFF, COLOR_ON, be.getSignal() / 15.0F))
            .renderInto(ms, buffer.getBuffer(RenderType.solid()));
    }
}
