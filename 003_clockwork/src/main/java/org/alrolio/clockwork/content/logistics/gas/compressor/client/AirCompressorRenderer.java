/*
 * Draws the compressor on the client: a rotating axis, a fabric section that stretches upward as
 * it inflates, and a cap that rides on top of the fabric. Each frame, renderSafe first advances
 * the block entity's inflate value from elapsed game time and shaft speed. It then lets maybeBurst
 * fire a particle and sound burst once that value reaches 1. The burst flag forces deflation back
 * to 0 before the next cycle can start, so the inflate and burst state on the block entity links
 * successive frames together.
 */
package org.alrolio.clockwork.content.logistics.gas.compressor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.AllSoundEvents;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
import com.simibubi.create.foundation.particle.AirParticleData;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import java.util.Map;
import java.util.WeakHashMap;

import org.alrolio.clockwork.content.logistics.gas.compressor.AirCompressorBlockEntity;

// == Visual Effects ==
public class AirCompressorRenderer extends KineticBlockEntityRenderer<AirCompressorBlockEntity> {
    /**
     * Example: at 150 rpm the multiplier is about 0.1, so inflate moves by 0.1 per game tick.
     */
    private static final float SPEED_TO_INFLATE = 0.00066666666F;
    /**
     * Game time of the previous frame for each block entity. Weak keys let an entry go away once
     * its block entity is no longer referenced.
     */
    private static final Map<AirCompressorBlockEntity, Double> LAST_RENDER_TIME = new WeakHashMap<>();
    private static final float FABRIC_BASE_SCALE_Y = 0.5F;
    private static final float FABRIC_PIVOT_Y = 13.0F / 16.0F;
    private static final float FABRIC_TOP_Y = 25.0F / 16.0F;
    private static final float MODEL_TOP_Y = 28.0F / 16.0F;

    private static final int BURST_COUNT = 36;
    private static final float BURST_Y_OFFSET = 1.6F;
    private static final double BURST_VERTICAL_SPEED = 0.05;
    private static final float BURST_HORIZONTAL_SPREAD = 0.5F;

    private static final float AIR_PARTICLE_SCALE = 0.0F;
    private static final float AIR_PARTICLE_DRAG = 0.005F;

    public AirCompressorRenderer(BlockEntityRendererProvider.Context context) { super(context); }

    @Override
    protected void renderSafe(
        AirCompressorBlockEntity be,
        float partialTicks,
        PoseStack ms,
        MultiBufferSource buffer,
        int light,
        int overlay
    ) {
        Level level = be.getLevel();
        if (level == null) return;
        BlockPos pos = be.getBlockPos();
        // The axis is lit with the light level below the block, and the fabric and cap with the
        // light level above it.
        int lightBelow = LevelRenderer.getLightColor(level, pos.below());
        int lightAbove = LevelRenderer.getLightColor(level, pos.above());
        BlockState state = be.getBlockState();
        VertexConsumer vb = buffer.getBuffer(RenderType.cutoutMipped());

        // == Rotating Axis ==
        SuperByteBuffer axis = CachedBuffers.partial(CompressorPartials.AXIS, state).reset();
        standardKineticRotationTransform(axis, be, lightBelow).renderInto(ms, vb);

        // == Inflation ==
        // Inflation progress follows rotational speed.
        advanceInflate(be, partialTicks);
        maybeBurst(be, level);

        float inflate = be.getClientInflate();
        if (Float.isNaN(inflate)) inflate = 0;
        inflate = Mth.clamp(inflate, 0, 1);
        // Eased progress is halved, so fabricScaleY runs from 0.5 when deflated to 1.0 when fully
        // inflated. Example: inflate 0.25 eases to 0.125 and gives a scale of 0.5625.
        float easedHalf = easeInOutQuad(inflate) / 2;
        float fabricScaleY = FABRIC_BASE_SCALE_Y + easedHalf;

        SuperByteBuffer fabric = CachedBuffers.partial(CompressorPartials.FABRIC, state).reset();
        // Shifting by pivot*(1-scale) keeps the point at 13/16 fixed while the fabric scales, so
        // the fabric grows upward from there.
        fabric.translate(0, FABRIC_PIVOT_Y * (1 - fabricScaleY), 0);
        fabric.scale(1, fabricScaleY, 1);
        fabric.light(lightAbove).renderInto(ms, vb);

        // == Closing Cap ==
        SuperByteBuffer top = CachedBuffers.partial(CompressorPartials.TOP, state).reset();
        // The offset is 0.75*(scale-1): the cap sits 0.375 lower when deflated and at its model
        // height when fully inflated.
        top.translate(0, (MODEL_TOP_Y - 1.0F) * (fabricScaleY - 1), 0);
        top.light(lightAbove).renderInto(ms, vb);
    }

    @Override
    public AABB getRenderBoundingBox(AirCompressorBlockEntity be) {
        // Extends the box up by 0.75 to cover the model top at 1.75 blocks, plus a small margin.
        return new AABB(be.getBlockPos())
            .expandTowards(0, MODEL_TOP_Y - 1.0, 0)
            .inflate(0.01);
    }

    // == Animation Logic ==
    private static void advanceInflate(AirCompressorBlockEntity be, float partialTicks) {
        if (Minecraft.getInstance().isPaused()) return;
        double now = be.getLevel().getGameTime() + partialTicks;
        Double last = LAST_RENDER_TIME.put(be, now);
        // Elapsed time is counted in ticks, including the partial tick; the first frame for a
        // block entity moves nothing.
        float elapsed = last == null ? 0 : (float) Math.max(0, now - last);

        boolean inflating = !be.hasClientBurst() && be.status() == AirCompressorBlockEntity.CompressorStatus.ACTIVE;
        float speed = be.getSpeed();
        float speedMultiplier = Float.isFinite(speed) ? Math.abs(speed) * SPEED_TO_INFLATE : 0;
        // Positive while active and not bursting; otherwise the fabric deflates at the same
        // speed-based rate. setClientInflate clamps the sum to 0..1.
        float delta = elapsed * speedMultiplier * (inflating ? 1 : -1);
        if (!Float.isFinite(delta)) return;

        be.setClientInflate(be.getClientInflate() + delta);
    }

    private static void maybeBurst(AirCompressorBlockEntity be, Level level) {
        float inflate = be.getClientInflate();

        // The burst flag latches, so this fires once per inflation and clears only after inflate
        // falls back to 0.
        if (inflate >= 1 && !be.hasClientBurst()) {
            be.setClientBurst(true);
            spawnBurst(be.getBlockPos(), level);
            // Pitch rises with speed: at 256 rpm it falls between 1.25 and 2.25.
            float pitch = Math.abs(be.getSpeed()) / 256 + level.random.nextFloat() + 0.25F;
            AllSoundEvents.STEAM.playAt(level, be.getBlockPos().getCenter(), 0.4F, pitch, true);
        }
        if (inflate <= 0) {
            be.setClientBurst(false);
        }
    }

    private static void spawnBurst(BlockPos pos, Level level) {
        double xBase = pos.getX() + 0.5;
        double yBase = pos.getY() + BURST_Y_OFFSET;
        double zBase = pos.getZ() + 0.5;
        for (int i = 0; i < BURST_COUNT; i++) {
            // Particles spread up to half a block either side of the centre in x and z, and up to
            // one block above the start height, all drifting upward.
            double rX = (level.random.nextFloat() - 0.5F) * 2 * BURST_HORIZONTAL_SPREAD;
            double rY = level.random.nextFloat();
            double rZ = (level.random.nextFloat() - 0.5F) * 2 * BURST_HORIZONTAL_SPREAD;
            level.addParticle(new AirParticleData(AIR_PARTICLE_SCALE, AIR_PARTICLE_DRAG),
                xBase + rX, yBase + rY, zBase + rZ, 0, BURST_VERTICAL_SPEED, 0);
        }
    }

    private static float easeInOutQuad(float x) {
        return x < 0.5F ? 2 * x * x : 1 - (float) Math.pow(-2 * x + 2, 2) / 2F;
    }
}
