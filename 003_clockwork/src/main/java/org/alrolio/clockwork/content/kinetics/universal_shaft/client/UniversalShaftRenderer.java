/*
 * Draws the visible rod of a linked universal shaft. Only the main end of a pair draws, so each
 * rod appears once. The renderer turns local +Y toward the connected block and emits four quads
 * that form a square tube. Light is sampled at both ends and set per vertex, so the shading blends
 * along the rod.
 */
package org.alrolio.clockwork.content.kinetics.universal_shaft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.alrolio.clockwork.content.kinetics.universal_shaft.UniversalShaftBlockEntity;

public class UniversalShaftRenderer extends SafeBlockEntityRenderer<UniversalShaftBlockEntity> {

    private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("vs_clockwork", "textures/block/compressible_axis.png");

    /**
     * Half-side of the square cross-section, about 0.1326, so each corner lies exactly 3/16 block
     * from the axis (R·√2 = 3/16).
     */
    private static final float RADIUS = (3f/16) / (float) Math.sqrt(2.0);

    /**
     * Rod length covered by one full pass of the texture along V.
     */
    private static final float TEXTURE_PERIOD = 15f/16;

    public UniversalShaftRenderer(final BlockEntityRendererProvider.Context context) {}

    @Override
    protected void renderSafe(
        final UniversalShaftBlockEntity be,
        final float partialTicks,
        final PoseStack ms,
        final MultiBufferSource buffer,
        final int light,
        final int overlay
    ) {
        final BlockPos other = be.getConnectedPos();
        final Level level = be.getLevel();
        if (other == null || level == null || !be.isMain()) {
            return;
        }

        final Vec3 from = Vec3.atCenterOf(be.getBlockPos());
        final Vec3 to = Vec3.atCenterOf(other);
        final Vec3 delta = to.subtract(from);
        final double fullLength = delta.length();
        // The rod runs from this block's centre to one block short of the other centre. Blocks 4
        // apart give a 3-block rod, and adjacent blocks give 0, which the check below skips.
        final float length = (float) (fullLength - 1.0);
        if (length <= 0.01f) {
            return;
        }

        final VertexConsumer vb = buffer.getBuffer(RenderType.entitySolid(TEXTURE));
        ms.pushPose();
        ms.translate(0.5, 0.5, 0.5);
        final Vector3f dir = new Vector3f((float) delta.x, (float) delta.y, (float) delta.z).normalize();
        // Shortest-arc rotation turning local +Y onto the link direction, since every quad is
        // built along Y.
        ms.mulPose(new Quaternionf().rotateTo(0f, 1f, 0f, dir.x, dir.y, dir.z));
        // These two translations cancel, leaving the origin at the block centre set by the first
        // translate.
        ms.translate(-0.5, -0.5, -0.5);
        ms.translate(0.5, 0.5, 0.5);

        final int lightStart = lightAt(level, be.getBlockPos());
        final int lightEnd = lightAt(level, other);
        // V grows with length so the texture repeats along the rod instead of stretching: a
        // 3-block rod gives maxV 3.2.
        final float maxV = length / TEXTURE_PERIOD;

        // The four sides sit at x = ±R and z = ±R, each with its outward normal in the local
        // frame.
        quad(vb, ms, RADIUS, -RADIUS, RADIUS, RADIUS, 1f, 0f, length, maxV, lightStart, lightEnd);
        quad(vb, ms, -RADIUS, RADIUS, -RADIUS, -RADIUS, -1f, 0f, length, maxV, lightStart, lightEnd);
        quad(vb, ms, RADIUS, RADIUS, -RADIUS, RADIUS, 0f, 1f, length, maxV, lightStart, lightEnd);
        quad(vb, ms, -RADIUS, -RADIUS, RADIUS, -RADIUS, 0f, -1f, length, maxV, lightStart, lightEnd);

        ms.popPose();
    }

    private static void quad(
        final VertexConsumer vb,
        final PoseStack ms,
        final float x0,
        final float z0,
        final float x1,
        final float z1,
        final float normalX,
        final float normalZ,
        final float length,
        final float maxV,
        final int lightStart,
        final int lightEnd
    ) {
        // The bottom edge at y 0 takes the start light and the top edge at y = length takes the
        // end light. U spans 1 to 0 across each face.
        final PoseStack.Pose pose = ms.last();
        vertex(vb, pose, x0, 0f, z0, normalX, 0f, normalZ, 1f, 0f, lightStart);
        vertex(vb, pose, x0, length, z0, normalX, 0f, normalZ, 1f, maxV, lightEnd);
        vertex(vb, pose, x1, length, z1, normalX, 0f, normalZ, 0f, maxV, lightEnd);
        vertex(vb, pose, x1, 0f, z1, normalX, 0f, normalZ, 0f, 0f, lightStart);
    }

    private static void vertex(
        final VertexConsumer vb,
        final PoseStack.Pose pose,
        final float x,
        final float y,
        final float z,
        final float nx,
        final float ny,
        final float nz,
        final float u,
        final float v,
        final int light
    ) {
        // White colour and no overlay leave the texture unchanged. The normal goes through the
        // pose so it turns with the rod.
        vb.addVertex(pose, x, y, z)
            .setColor(255, 255, 255, 255)
            .setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(light)
            .setNormal(pose, nx, ny, nz);
    }

    private static int lightAt(final Level level, final BlockPos pos) {
        return LightTexture.pack(level.getBrightness(LightLayer.BLOCK, pos), level.getBrightness(LightLayer.SKY, pos));
    }

    @Override
    public AABB getRenderBoundingBox(final UniversalShaftBlockEntity be) {
        // Union of both blocks' boxes, so the whole rod stays inside the culling box.
        final AABB box = new AABB(be.getBlockPos());
        final BlockPos other = be.getConnectedPos();
        return other == null ? box : box.minmax(new AABB(other));
    }

    @Override
    public boolean shouldRenderOffScreen(final UniversalShaftBlockEntity be) {
        // Linked shafts ask to be drawn even when their own block is off screen, because the rod
        // can reach past it.
        return be.isLinked();
    }
}
