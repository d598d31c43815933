package org.alrolio.clockwork.content.curiosities.solver.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import net.minecraft.Util;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.curiosities.solver.SolverBlock;
import org.alrolio.clockwork.content.curiosities.solver.SolverBlockEntity;

/**
 * Renders the Solver's destruction beam as a set of emissive ribbon quads
 * using the {@code vs_clockwork:textures/effects/beam.png} texture.
 *
 * <p>The beam originates just in front of the block's facing face and extends
 * up to {@link SolverBlockEntity#getBeamDistance()} blocks in the direction
 * the block is facing. Endpoints are computed each frame from the block's
 * {@code FACING} state, and the texture scrolls along the beam.</p>
 */
public class SolverRenderer extends SmartBlockEntityRenderer<SolverBlockEntity> {

    /** Beam texture; scrolls along the facing axis to give the beam motion. */
    private static final ResourceLocation BEAM_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("vs_clockwork", "textures/effects/beam.png");
    /**
     * The emissive translucent type lets the shell and core alpha blend, and keeps the beam
     * visible in darkness.
     */
    private static final RenderType BEAM_TYPE = RenderType.entityTranslucentEmissive(BEAM_TEXTURE);

    /** In-world distance from block center to the beam's start. */
    private static final float BEAM_ORIGIN_OFFSET = 1.5f;

    /** Beam texture tile size in world units. Smaller = more visible scroll cycles. */
    private static final float TILE_WORLD_UNITS = 1.0f;

    /** Tiles-per-second scroll speed along the beam axis. */
    private static final float SCROLL_TILES_PER_SECOND = 4f;

    /** Wrap period for the scroll, in milliseconds. */
    private static final long SCROLL_LOOP_MS = 60_000L;

    /** Form the beam as outer shell plus a narrower core. Alpha stacks where they overlap. */
    private static final float SHELL_ALPHA = 0.45f;
    private static final float CORE_ALPHA  = 0.85f;
    private static final float CORE_WIDTH_SCALE = 0.34f;
    /**
     * sin 45° and cos 45°.
     */
    private static final float SQRT_HALF = 0.70710678f;

    /**
     * These are four ribbons at 0°, 45°, 90° and 135° around the beam axis. Each ribbon spans both
     * sides of the axis, so 180° and above would duplicate them.
     */
    private static final float[] RIBBON_COS = {1.0f, SQRT_HALF, 0.0f, -SQRT_HALF};
    private static final float[] RIBBON_SIN = {0.0f, SQRT_HALF, 1.0f, SQRT_HALF};

    public SolverRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * The beam extends far beyond the block's bounds, so it is always rendered
     * regardless of whether the block itself is on screen.
     */
    @Override
    public boolean shouldRenderOffScreen(SolverBlockEntity be) {
        return true;
    }

    @Override
    public boolean shouldRender(SolverBlockEntity be, Vec3 cameraPos) {
        // The culling check is skipped too, since the beam reaches up to BEAM_LENGTH past the
        // block.
        return true;
    }

    @Override
    protected void renderSafe(SolverBlockEntity be, float partialTicks, PoseStack ms,
                              MultiBufferSource buffer, int light, int overlay) {
        if (be.getLevel() == null) return;

        Direction facing = be.getBlockState().getValue(SolverBlock.FACING);
        int fx = facing.getStepX(), fy = facing.getStepY(), fz = facing.getStepZ();

        // Two world axes perpendicular to the facing direction.
        float rx, ry, rz, sx, sy, sz;
        // This picks the two unit axes perpendicular to facing: y/z for an x-facing beam, x/z for
        // y, and x/y for z.
        if (fx != 0) { rx = 0; ry = 1; rz = 0; sx = 0;  sy = 0; sz = 1; }
        else if (fy != 0) { rx = 1; ry = 0; rz = 0; sx = 0;  sy = 0; sz = 1; }
        else               { rx = 1; ry = 0; rz = 0; sx = 0;  sy = 1; sz = 0; }

        // Coordinates are relative to the block's minimum corner. Facing north gives a start z of
        // 0.5 − 1.5 = −1.0.
        float sxC = 0.5f + fx * BEAM_ORIGIN_OFFSET;
        float syC = 0.5f + fy * BEAM_ORIGIN_OFFSET;
        float szC = 0.5f + fz * BEAM_ORIGIN_OFFSET;

        // The distance is capped at BEAM_LENGTH whatever value was synced. A near-zero length
        // draws nothing.
        double dist = Math.min(be.getBeamDistance(), SolverBlockEntity.BEAM_LENGTH);
        if (dist <= 1.0e-4) return;

        float exC = sxC + fx * (float) dist;
        float eyC = syC + fy * (float) dist;
        float ezC = szC + fz * (float) dist;

        // The colour is packed as 0xRRGGBB; any bits above 24 are ignored.
        int rgb = ClockworkConfig.server().solverBeamColor.get();
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >>  8) & 0xFF) / 255f;
        float b = ( rgb        & 0xFF) / 255f;

        // The 0.01 floor stops a zero or negative config width from producing degenerate quads.
        float width     = Math.max(0.01f, ClockworkConfig.server().solverBeamWidth.getF());
        float shellHalf = width * 0.5f;
        float coreHalf  = shellHalf * CORE_WIDTH_SCALE;
        // Wrapping the clock every 60 s keeps the offset between 0 and −240 tiles, so float
        // precision holds. At 500 ms into the loop, scroll is −2.0.
        float scroll    = -SCROLL_TILES_PER_SECOND * (Util.getMillis() % SCROLL_LOOP_MS) / 1000f;
        // The texture repeats once per TILE_WORLD_UNITS; a 10-block beam shows 10 tiles.
        float vEnd      = scroll + (float) dist / TILE_WORLD_UNITS;

        VertexConsumer vc = buffer.getBuffer(BEAM_TYPE);
        PoseStack.Pose pose = ms.last();

        // For each angle, the wide faint shell is drawn and then the narrow bright core on the
        // same plane.
        for (int i = 0; i < RIBBON_COS.length; i++) {
            float ux = rx * RIBBON_COS[i] + sx * RIBBON_SIN[i];
            float uy = ry * RIBBON_COS[i] + sy * RIBBON_SIN[i];
            float uz = rz * RIBBON_COS[i] + sz * RIBBON_SIN[i];

            // facing × u gives the ribbon's normal, perpendicular to both the beam axis and the
            // ribbon's width axis.
            float nxI = fy * uz - fz * uy;
            float nyI = fz * ux - fx * uz;
            float nzI = fx * uy - fy * ux;

            drawRibbon(vc, pose, sxC, syC, szC, exC, eyC, ezC,
                    ux, uy, uz, nxI, nyI, nzI, shellHalf,
                    r, g, b, SHELL_ALPHA, scroll, vEnd);
            drawRibbon(vc, pose, sxC, syC, szC, exC, eyC, ezC,
                    ux, uy, uz, nxI, nyI, nzI, coreHalf,
                    r, g, b, CORE_ALPHA, scroll, vEnd);
        }
    }

    /**
     * This draws one quad from start to end, offset by ±halfWidth along u. U runs 0→1 across the
     * width and V from vStart to vEnd along the length.
     */
    private static void drawRibbon(VertexConsumer vc, PoseStack.Pose pose,
                                   float sx, float sy, float sz,
                                   float ex, float ey, float ez,
                                   float ux, float uy, float uz,
                                   float nx, float ny, float nz,
                                   float halfWidth,
                                   float r, float g, float b, float alpha,
                                   float vStart, float vEnd) {
        float ex_off = ux * halfWidth;
        float ey_off = uy * halfWidth;
        float ez_off = uz * halfWidth;
        vertex(vc, pose, sx - ex_off, sy - ey_off, sz - ez_off, nx, ny, nz, 0f, vStart, r, g, b, alpha);
        vertex(vc, pose, ex - ex_off, ey - ey_off, ez - ez_off, nx, ny, nz, 0f, vEnd,   r, g, b, alpha);
        vertex(vc, pose, ex + ex_off, ey + ey_off, ez + ez_off, nx, ny, nz, 1f, vEnd,   r, g, b, alpha);
        vertex(vc, pose, sx + ex_off, sy + ey_off, sz + ez_off, nx, ny, nz, 1f, vStart, r, g, b, alpha);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose,
                               float x, float y, float z,
                               float nx, float ny, float nz,
                               float u, float v,
                               float r, float g, float b, float a) {
        // Lighting is forced to full-bright and the overlay to none, so the light and overlay passed
        // to renderSafe are ignored.
        vc.addVertex(pose, x, y, z)
                .setColor(r, g, b, a)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setUv2(LightTexture.FULL_BRIGHT, LightTexture.FULL_BRIGHT)
                .setNormal(pose, nx, ny, nz);
    }
}
