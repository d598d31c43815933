/*
 * Draws the engine's glow overlay each frame, and only while the gas is warm enough to count.
 * Brightness is the product of the gas's temperature efficiency and a slow sine pulse over game
 * time. The result is applied as a grey vertex colour to the cached glow partial. That partial is
 * drawn at full brightness, without diffuse shading, into the translucent buffer.
 */
package org.alrolio.clockwork.content.logistics.gas.engine.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.gas.engine.GasEngineBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.engine.GasEngineLogic;
import org.alrolio.clockwork.content.logistics.gas.engine.GasEnginePartials;

/**
 * Draws the engine's glow partial. Its brightness follows the temperature
 * efficiency of the engine's gas and pulses slowly over time; nothing is
 * drawn while the engine is nearly cold.
 */
public class GasEngineRenderer extends SmartBlockEntityRenderer<GasEngineBlockEntity> {
    /**
     * Sine argument per tick, so one full pulse cycle takes about 2π / 0.025 ≈ 251 ticks.
     */
    private static final float PULSE_SPEED = 0.025f;
    private static final float PULSE_MIN = 0.6f;

    public GasEngineRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(
            GasEngineBlockEntity be,
            float partialTicks,
            PoseStack ms,
            MultiBufferSource bufferSource,
            int light,
            int overlay
    ) {
        // A block entity with no level has no game time to drive the pulse, so it is skipped.
        if (be.getLevel() == null) {
            return;
        }
        float heat = GasEngineLogic.temperatureEfficiency(be.gasMix().temperature());
        // Below 0.02 efficiency the glow would be almost black, so drawing is skipped entirely.
        if (heat < 0.02f) {
            return;
        }

        float time = be.getLevel().getGameTime() + partialTicks;
        // Because the sine runs from -1 to 1, pulse swings between 0.6 - 0.4 = 0.2 and 1.0.
        float pulse = PULSE_MIN + (1f - PULSE_MIN) * Mth.sin(time * PULSE_SPEED);
        // Example: heat 0.5 at the top of the pulse gives (int)(255 * 0.5 * 1.0) = 127 for each
        // colour channel.
        int intensity = (int) (255 * heat * pulse);

        BlockState state = be.getBlockState();
        // The partial buffer is cached and shared, so reset() clears state left from earlier draws
        // before colour and light are set.
        SuperByteBuffer glow = CachedBuffers.partial(GasEnginePartials.GLOW, state).reset();
        glow.color(intensity, intensity, intensity, 255);
        glow.disableDiffuse();
        glow.light(0xF000F0); // full bright
        glow.renderInto(ms, bufferSource.getBuffer(RenderType.translucent()));
    }
}
