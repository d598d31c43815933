/*
 * Draws an Extendon's two model parts aimed at its linked partner and, from the main end only, a
 * textured square hose toward that partner. renderSafe turns the block offset to the partner into
 * a yaw and a pitch in the facing-rotated local frame. It applies the yaw to one cached partial
 * and yaw plus pitch to the other. It then passes the barrel rotation to renderHose, which emits
 * four quads through quad and vertex.
 */
package org.alrolio.clockwork.content.physicalities.extendon.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.alrolio.clockwork.content.physicalities.extendon.ExtendonBlock;
import org.alrolio.clockwork.content.physicalities.extendon.ExtendonBlockEntity;

public class ExtendonRenderer extends SmartBlockEntityRenderer<ExtendonBlockEntity> {

    private static final ResourceLocation HOSE_TEXTURE =
        ResourceLocation.fromNamespaceAndPath("vs_clockwork", "textures/block/hose.png");

    /** Half-width of the square hose section; its corners sit 0.40625 from the axis. */
    private static final float HOSE_RADIUS = 0.40625f / (float) Math.sqrt(2d);

    /** Hose length (15/16 of a block) covered by one V unit of the texture. */
    private static final float HOSE_UV_PER_BLOCK = 15f / 16f;

    private static final float BARREL_MOUTH = 13f / 16f;

    /**
     * Gap at each end: the hose starts this far from this block's centre and stops the same
     * distance short of the partner's centre.
     */
    private static final float HOSE_START = 5f / 16f;

    /** Floor on the visible hose length. */
    private static final float MIN_HOSE_LENGTH = 1f / 16f;

    public ExtendonRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * The hose can reach far past this block's bounds, so it is drawn even when the block itself
     * is off screen.
     */
    @Override
    public boolean shouldRenderOffScreen(final ExtendonBlockEntity blockEntity) {
        return true;
    }

    @Override
    public boolean shouldRender(final ExtendonBlockEntity blockEntity, final Vec3 cameraPos) {
        return true;
    }

    @Override
    protected void renderSafe(final ExtendonBlockEntity blockEntity, final float partialTicks, final PoseStack ms,
        final MultiBufferSource buffer, final int light, final int overlay) {
        final BlockState state = blockEntity.getBlockState();
        final Direction facing = state.getValue(ExtendonBlock.FACING);

        // The partial buffers are cached and shared, so reset drops the transforms applied in the
        // previous frame before new rotations are added.
        SuperByteBuffer axis0Model = CachedBuffers.partial(ExtendonPartials.AXIS0, state).reset();
        SuperByteBuffer axis1Model = CachedBuffers.partial(ExtendonPartials.AXIS1, state).reset();

        final Quaternionf base = facingRotation(facing);

        final BlockPos other = blockEntity.getConnectedPos();
        double dx = 0;
        double dy = 0;
        double dz = 0;
        float dist = 0;
        if (other != null) {
            // Offset in whole blocks, e.g. a partner 3 east and 4 up gives dist 5.
            dx = other.getX() - blockEntity.getBlockPos().getX();
            dy = other.getY() - blockEntity.getBlockPos().getY();
            dz = other.getZ() - blockEntity.getBlockPos().getZ();
            dist = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        }

        Quaternionf yawRotation = base;
        Quaternionf barrelRotation = base;

        // dist stays 0 when unlinked, so an unlinked end keeps its plain facing rotation and draws
        // no hose.
        if (dist > 0.0001f) {
            // Target in the shell's local space; axis 0 yaws toward it, axis 1 additionally pitches
            // so its barrel points at the partner.
            Vector3f local = base.transformInverse(new Vector3f((float) dx, (float) dy, (float) dz));
            float horiz = (float) Math.hypot(local.x, local.z);
            // When the target lies almost straight along the local Y axis, the horizontal part
            // vanishes and the yaw is pinned to 0.
            float ry = horiz > 1.0e-5f ? (float) Math.atan2(local.x, local.z) : 0f;
            // For a target level with the shell (local.y = 0), rx0 = 3π/2, so barrelRotation turns by
            // -3π/2 about X.
            float rx0 = (float) (Math.atan2(local.y, horiz) + 3.0 * Math.PI / 2.0);

            // JOML's mul changes the receiver, so base and yawRotation are copied first. Without the
            // copy, the shared base quaternion would be altered.
            yawRotation = new Quaternionf(base).mul(new Quaternionf().rotationY(ry));
            barrelRotation = new Quaternionf(yawRotation).mul(new Quaternionf().rotationX(-rx0));
        }

        // Axis 0 only yaws; axis 1 carries the pitch as well, so it tracks the partner in both
        // angles.
        axis0Model.rotateCentered(yawRotation);
        axis1Model.rotateCentered(barrelRotation);

        final VertexConsumer cutout = buffer.getBuffer(RenderType.cutout());
        axis0Model.light(light).renderInto(ms, cutout);
        axis1Model.light(light).renderInto(ms, cutout);

        // Render the hose once per pair, from the initiator's side.
        if (dist > 0.0001f && blockEntity.isMain()) {
            renderHose(blockEntity, ms, buffer, barrelRotation, dist, other);
        }
    }

    /** Model rotation for each facing, given as blockstate x/y rotations. */
    private static Quaternionf facingRotation(final Direction facing) {
        return switch (facing) {
            // Each case mirrors the blockstate x/y rotation for that facing; NORTH, for example,
            // is an x of 90 with no y.
            case DOWN -> blockstateRotation(180f, 0f);
            case UP -> blockstateRotation(0f, 0f);
            case NORTH -> blockstateRotation(90f, 0f);
            case SOUTH -> blockstateRotation(270f, 0f);
            case EAST -> blockstateRotation(90f, 90f);
            case WEST -> blockstateRotation(90f, 270f);
        };
    }

    /** Vanilla blockstate `x`/`y`, reproduced as a live transform. */
    private static Quaternionf blockstateRotation(final float x, final float y) {
        // Angles are negated and applied Y then X so the live transform matches the model as
        // placed by the blockstate.
        return new Quaternionf().rotationYXZ(toRadians(-y), toRadians(-x), 0f);
    }

    /** Square hose along the barrel's axis, from this block toward the partner. */
    private static void renderHose(final ExtendonBlockEntity blockEntity, final PoseStack ms,
        final MultiBufferSource buffer, final Quaternionf barrelRot, final float dist, final BlockPos other) {
        final Level level = blockEntity.getLevel();
        if (level == null) return;
        final int ownLight = LevelRenderer.getLightColor(level, blockEntity.getBlockPos());
        final int otherLight = LevelRenderer.getLightColor(level, other);

        final float start = HOSE_START;
        // For dist 5, end = 5 - 0.3125 = 4.6875; for dist 0.5, dist - 0.3125 is 0.1875, so the
        // floor makes end 0.3125 + 0.0625 = 0.375.
        final float end = Math.max(start + MIN_HOSE_LENGTH, dist - HOSE_START);
        // V grows with length, one unit per 15/16 block; for dist 5 the span 4.375 gives vEnd of
        // about 4.67.
        final float vEnd = (end - start) / HOSE_UV_PER_BLOCK;
        final float r = HOSE_RADIUS;

        ms.pushPose();
        // Moving to the block centre makes barrelRot pivot there, and local +Y then runs along the
        // barrel, which quad uses as the hose axis.
        ms.translate(0.5, 0.5, 0.5);
        // Rotating the pose, not the vertices, lets every quad be built along plain +Y in local
        // space.
        ms.mulPose(barrelRot);

        final VertexConsumer vc = buffer.getBuffer(RenderType.entitySolid(HOSE_TEXTURE));
        final PoseStack.Pose pose = ms.last();
        // +Z
        quad(vc, pose, start, end, -r, r, r, r, 0f, 0f, 1f, vEnd, ownLight, otherLight);
        // +X
        quad(vc, pose, start, end, +r, r, r, -r, 1f, 0f, 0f, vEnd, ownLight, otherLight);
        // -Z
        quad(vc, pose, start, end, +r, -r, -r, -r, 0f, 0f, -1f, vEnd, ownLight, otherLight);
        // -X
        quad(vc, pose, start, end, -r, -r, -r, r, -1f, 0f, 0f, vEnd, ownLight, otherLight);

        // Pops the push above so the barrel rotation does not leak into later rendering with this
        // pose stack.
        ms.popPose();
    }

    /** One side of the prism, from (minD, minW) to (maxD, maxW) across the barrel axis. */
    private static void quad(final VertexConsumer vc, final PoseStack.Pose pose, final float yNear, final float yFar,
        final float minD, final float maxD, final float minW, final float maxW, final float nx, final float ny, final float nz,
        final float vEnd, final int ownLight, final int otherLight) {
        // Near vertices take this block's light and V = vEnd; far vertices take the partner's
        // light and V = 0. Light thus blends along the hose and the texture runs from far to near.
        vertex(vc, pose, minD, yFar, minW, nx, ny, nz, 1f, 0f, otherLight);
        vertex(vc, pose, minD, yNear, minW, nx, ny, nz, 1f, vEnd, ownLight);
        vertex(vc, pose, maxD, yNear, maxW, nx, ny, nz, 0f, vEnd, ownLight);
        vertex(vc, pose, maxD, yFar, maxW, nx, ny, nz, 0f, 0f, otherLight);
    }

    private static void vertex(final VertexConsumer vc, final PoseStack.Pose pose, final float x, final float y,
        final float z, final float nx, final float ny, final float nz, final float u, final float v, final int light) {
        // Colour is opaque white and overlay is none, so only the texture and packed light shade
        // the hose.
        vc.addVertex(pose.pose(), x, y, z)
            .setColor(255, 255, 255, 255)
            .setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(light)
            .setNormal(pose, nx, ny, nz);
    }

    private static float toRadians(final float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
