/*
 * Draws the gas in a multiblock tank as one translucent box, from the controller block entity
 * only. The box colour is the mass-weighted average of the gas colours. Its alpha rises linearly
 * with pressure in atmospheres, and its height follows mass divided by capacity. The mix's
 * mass-weighted density decides whether the box hangs from the top or sits on the bottom. The
 * render bounds span the whole width × height × width tank.
 */
package org.alrolio.clockwork.content.logistics.gas.tank.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.alrolio.clockwork.content.logistics.gas.GasMix;
import org.alrolio.clockwork.content.logistics.gas.GasPhysics;
import org.alrolio.clockwork.content.logistics.gas.GasType;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.tank.DuctTankBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.tank.DuctTankPartials;

/**
 * Renders a partial gas volume inside built controllers.
 *
 * <p>The partial's alpha follows the tank pressure, clamped so that tanks at or
 * above {@code OPAQUE_ATMOSPHERES} reach the maximum alpha. The colour is the
 * mass-weighted average of the colours of all gas types in the mix.</p>
 */
public class DuctTankRenderer extends SmartBlockEntityRenderer<DuctTankBlockEntity> {
    /**
     * Sizes are in block units measured from the controller's corner; EDGE is an eighth of the
     * one-pixel WALL and keeps the box just inside the walls.
     */
    private static final float WALL = 1 / 16F;
    private static final float LID = 0.25F;
    private static final float EDGE = WALL * 0.125F;
    private static final float LID_GAP = WALL;
    private static final float MIN_LEVEL = WALL;
    /**
     * Alpha bounds on the 0–255 scale: zero pressure maps to 70, OPAQUE_ATMOSPHERES or more to
     * 215.
     */
    private static final float MIN_ALPHA = 70;
    private static final float MAX_ALPHA = 215;
    private static final double OPAQUE_ATMOSPHERES = 8;

    public DuctTankRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(
            final DuctTankBlockEntity be,
            final float partialTicks,
            final PoseStack ms,
            final MultiBufferSource buffer,
            final int light,
            final int overlay
    ) {
        if (be.getLevel() == null || !be.isController()) {
            return;
        }
        final GasMix mix = be.gasMix();
        if (mix.isEmpty()) {
            return;
        }

        final double capacity = be.gasCapacityKg();
        // Written as a negated comparison so a NaN capacity is rejected along with zero or
        // negative ones, since the divisions below need a positive value.
        if (!(capacity > 0)) {
            return;
        }

        final double mass = mix.totalMass();
        final double atmospheres = mix.pressure(capacity) / GasPhysics.ambientPressure();
        double r = 0;
        double g = 0;
        double b = 0;
        double density = 0;
        // Each channel is weighted by component mass and then divided by total mass. Example: 1 kg
        // of 0xFF0000 with 3 kg of 0x0000FF gives r = 63.75 and b = 191.25, drawn as (63, 0, 191).
        for (final GasType type : GasTypes.all()) {
            final double componentMass = mix.massOf(type);
            if (componentMass <= 0) {
                continue;
            }
            final int color = type.color();
            r += ((color >> 16) & 0xFF) * componentMass;
            g += ((color >> 8) & 0xFF) * componentMass;
            b += (color & 0xFF) * componentMass;
            density += type.density() * componentMass;
        }
        r /= mass;
        g /= mass;
        b /= mass;
        density /= mass;

        // Example: 4 atmospheres gives opacity 0.5 and alpha (int) 142.5 = 142; an overfilled tank
        // still caps fill at 1.
        final float fill = (float) Mth.clamp(mass / capacity, 0, 1);
        final float opacity = (float) Mth.clamp(atmospheres / OPAQUE_ATMOSPHERES, 0, 1);
        final int alpha = (int) Mth.lerp(opacity, MIN_ALPHA, MAX_ALPHA);

        final float width = Math.max(1, be.getWidth());
        final float height = Math.max(1, be.getHeight());
        final float inset = WALL + EDGE;
        final float x0 = inset;
        final float z0 = inset;
        // For a tank 2 wide and 3 high: inset 0.0703125, side 1.859375, yBottom 0.2578125, yTop
        // 2.6875, span 2.4296875.
        final float sx = width - 2 * (WALL + EDGE);
        final float sz = width - 2 * (WALL + EDGE);
        final float yBottom = LID + EDGE;
        final float yTop = height - LID - LID_GAP;
        final float span = yTop - yBottom;
        if (span <= 0) {
            return;
        }

        // MIN_LEVEL keeps a sliver visible in a nearly empty tank; a full tank fills exactly span.
        final float gasHeight = Math.max(MIN_LEVEL, fill * span);
        // Gas lighter than air collects at the top, heavier gas at the bottom.
        final float y0 = density < GasTypes.AIR.density() ? yTop - gasHeight : yBottom;

        final BlockState state = be.getBlockState();
        final SuperByteBuffer gas = CachedBuffers.partial(DuctTankPartials.GAS_VOLUME, state).reset();
        gas.color((int) r, (int) g, (int) b, alpha);
        // Render the gas unshaded and at full brightness.
        gas.disableDiffuse();
        gas.light(0xF000F0);

        // The unit partial is moved to the box corner and scaled to box size; the push and pop
        // keep these transforms off later renders.
        ms.pushPose();
        ms.translate(x0, y0, z0);
        ms.scale(sx, gasHeight, sz);
        gas.renderInto(ms, buffer.getBuffer(RenderType.translucent()));
        ms.popPose();
    }

    @Override
    public AABB getRenderBoundingBox(final DuctTankBlockEntity be) {
        final BlockPos pos = be.getBlockPos();
        final int width = Math.max(1, be.getWidth());
        final int height = Math.max(1, be.getHeight());
        // Covers the full footprint and height from the controller position, matching the region
        // renderSafe can draw into.
        return new AABB(
                pos.getX(), pos.getY(), pos.getZ(),
                pos.getX() + width, pos.getY() + height, pos.getZ() + width
        );
    }

    @Override
    public boolean shouldRenderOffScreen(final DuctTankBlockEntity be) {
        return true;
    }
}
