/*
 * Client-only handlers that show the held wanderwand's selection in the world. After each client
 * tick, the held wand's selection boxes and pending corner are read into the shared cache, or the
 * cache is cleared when no wand is held. At the after-translucent-blocks stage, the cached boxes
 * are drawn as faint filled faces plus outlines. A pending corner gets a cross marker and, when a
 * block is aimed at, a preview box reaching to that block. The render handler refreshes the cache
 * itself if the held stack object changed since the last tick.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WandSelection;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandItem;

@EventBusSubscriber(modid = "vs_clockwork", value = Dist.CLIENT)
public final class WanderwandSelectionRenderer {
    /**
     * The filled faces and the outlines share this colour, at 0.10 and 0.85 alpha.
     */
    private static final float SELECT_R = 0.40784314f;
    private static final float SELECT_G = 0.576_470_6f;
    private static final float SELECT_B = 0.788_235_3f;
    private static final float SELECT_FACE_ALPHA = 0.10f;
    private static final float SELECT_LINE_ALPHA = 0.85f;

    private static final float CORNER_R = 0.25f;
    private static final float CORNER_G = 0.90f;
    private static final float CORNER_B = 0.25f;
    /**
     * Edge length of the cube drawn at the pending corner's block centre.
     */
    private static final double CORNER_MARKER_SIZE = 0.25d;

    /**
     * Outlines grow by 1/32 of a block on every side, so a box from 0 to 1 is outlined from
     * -0.03125 to 1.03125 and its lines sit just outside the filled faces.
     */
    private static final double BOX_LINE_INFLATE = 0.03125d;

    private static final float PREVIEW_R = 1.00f;
    private static final float PREVIEW_G = 0.78f;
    private static final float PREVIEW_B = 0.20f;
    private static final float PREVIEW_DESELECT_R = 1.00f;
    private static final float PREVIEW_DESELECT_G = 0.35f;
    private static final float PREVIEW_DESELECT_B = 0.30f;
    private static final float PREVIEW_ALPHA = 0.70f;
    /**
     * Added to the player's block interaction range when deciding whether the aimed-at block can
     * end the preview.
     */
    private static final double PREVIEW_RANGE_PADDING = 1.0d;

    private WanderwandSelectionRenderer() {
    }

    // Selection state of the held wand; re-read only when the stack or its custom data changes.
    private static final class Cache {
        /**
         * Both fields are compared by reference, so a new stack object or a new custom data
         * instance counts as a change even when its contents are equal.
         */
        @Nullable private ItemStack stack;
        @Nullable private CustomData data;
        private List<WandSelection.Box> boxes = List.of();
        @Nullable private BlockPos corner;

        /**
         * Rebuilds the boxes and pending corner only when the stack or its custom data component
         * is a different object than last time. The boxes go into an unmodifiable copy, and the
         * corner may be null.
         */
        private void refresh(final ItemStack current) {
            final CustomData currentData = current.get(DataComponents.CUSTOM_DATA);
            if (current == stack && currentData == data) {
                return;
            }

            stack = current;
            data = currentData;
            boxes = List.copyOf(WandSelection.read(current));
            corner = WanderwandItem.getPendingCorner(current);
        }

        /**
         * True before the first refresh and after clear.
         */
        private boolean isEmpty() {
            return stack == null;
        }

        private void clear() {
            stack = null;
            data = null;
            boxes = List.of();
            corner = null;
        }
    }

    /**
     * One shared cache: the tick handler writes it, and the render handler reads and refreshes it.
     */
    private static final Cache CACHED = new Cache();

    @SubscribeEvent
    public static void onClientTick(final ClientTickEvent.Post event) {
        final Minecraft mc = Minecraft.getInstance();
        final LocalPlayer player = mc.player;
        if (player == null) {
            return;
        }

        final ItemStack wand = heldWand(player);
        // With no wand in either hand the cache is emptied, and the isEmpty check skips repeated
        // clears.
        if (wand == null) {
            if (!CACHED.isEmpty()) {
                CACHED.clear();
            }
            return;
        }

        CACHED.refresh(wand);
    }

    @SubscribeEvent
    public static void onRenderLevelStage(final RenderLevelStageEvent event) {
        // Every other stage is ignored, so the selection is drawn only after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        final Minecraft mc = Minecraft.getInstance();
        final LocalPlayer player = mc.player;
        final ClientLevel level = mc.level;
        if (player == null || level == null || player.isSpectator()) {
            return;
        }

        final ItemStack wand = heldWand(player);
        if (wand == null) {
            return;
        }

        // Only the stack reference is checked here, as when the player swaps hands between ticks.
        // A data change on the same stack waits for the next tick handler.
        if (CACHED.stack != wand) {
            CACHED.refresh(wand);
        }

        final List<WandSelection.Box> boxes = CACHED.boxes;
        final BlockPos corner = CACHED.corner;

        // With no boxes and no pending corner there is nothing to draw.
        if (boxes.isEmpty() && corner == null) {
            return;
        }

        final PoseStack ms = event.getPoseStack();
        final Vec3 camera = event.getCamera().getPosition();
        final MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        ms.pushPose();
        try {
            // Shifting by the negative camera position lets the boxes below use plain world
            // coordinates.
            ms.translate(-camera.x, -camera.y, -camera.z);

            // Faces are drawn and flushed in their own batch before the line buffer is requested.
            drawFilledFaces(ms, buffers, boxes);

            final VertexConsumer lines = buffers.getBuffer(RenderType.lines());
            try {
                for (int i = 0; i < boxes.size(); i++) {
                    drawSelectionOutline(ms, lines, worldBox(boxes.get(i)));
                }

                if (corner != null) {
                    drawCornerMarker(ms, lines, corner);

                    final BlockPos lookedAt = lookedAtBlock(player, level);
                    if (lookedAt != null) {
                        drawPreview(ms, lines, wand, WandSelection.Box.of(corner, lookedAt), corner);
                    }
                }
            } finally {
                // Flushing here, with the pose pop in the outer finally, ends the line batch and
                // balances the pose stack even when drawing throws.
                buffers.endBatch(RenderType.lines());
            }
        } finally {
            ms.popPose();
        }
    }

    private static void drawFilledFaces(
            final PoseStack ms,
            final MultiBufferSource.BufferSource buffers,
            final List<WandSelection.Box> boxes
    ) {
        if (boxes.isEmpty()) {
            return;
        }

        final VertexConsumer faces = buffers.getBuffer(RenderType.debugFilledBox());
        try {
            for (int i = 0; i < boxes.size(); i++) {
                final AABB box = worldBox(boxes.get(i));
                LevelRenderer.addChainedFilledBoxVertices(
                        ms,
                        faces,
                        box.minX,
                        box.minY,
                        box.minZ,
                        box.maxX,
                        box.maxY,
                        box.maxZ,
                        SELECT_R,
                        SELECT_G,
                        SELECT_B,
                        SELECT_FACE_ALPHA
                );
            }
        } finally {
            buffers.endBatch(RenderType.debugFilledBox());
        }
    }

    /**
     * Outlines one world-space box, enlarged, in the selection colour.
     */
    private static void drawSelectionOutline(final PoseStack ms, final VertexConsumer lines, final AABB box) {
        LevelRenderer.renderLineBox(
                ms,
                lines,
                box.inflate(BOX_LINE_INFLATE),
                SELECT_R,
                SELECT_G,
                SELECT_B,
                SELECT_LINE_ALPHA
        );
    }

    private static void drawCornerMarker(
            final PoseStack ms,
            final VertexConsumer lines,
            final BlockPos corner
    ) {
        // The marker is centred on the corner block. For corner (2, 5, 3) the cube spans 2.375 to
        // 2.625 on X, 5.375 to 5.625 on Y and 3.375 to 3.625 on Z.
        final double cx = corner.getX() + 0.5;
        final double cy = corner.getY() + 0.5;
        final double cz = corner.getZ() + 0.5;
        final double h = CORNER_MARKER_SIZE * 0.5;

        LevelRenderer.renderLineBox(
                ms,
                lines,
                cx - h,
                cy - h,
                cz - h,
                cx + h,
                cy + h,
                cz + h,
                CORNER_R,
                CORNER_G,
                CORNER_B,
                1.0f
        );

        // Two flat boxes, 1 block long and 0.01 thick, run one along X and one along Z. They form
        // a cross through the centre that reaches the block's edges, such as X from 2.0 to 3.0.
        final double arm = 0.50;
        final double thin = 0.005;
        LevelRenderer.renderLineBox(
                ms,
                lines,
                cx - arm,
                cy - thin,
                cz - thin,
                cx + arm,
                cy + thin,
                cz + thin,
                CORNER_R,
                CORNER_G,
                CORNER_B,
                1.0f
        );
        LevelRenderer.renderLineBox(
                ms,
                lines,
                cx - thin,
                cy - thin,
                cz - arm,
                cx + thin,
                cy + thin,
                cz + arm,
                CORNER_R,
                CORNER_G,
                CORNER_B,
                1.0f
        );
    }

    private static void drawPreview(
            final PoseStack ms,
            final VertexConsumer lines,
            final ItemStack wand,
            final WandSelection.Box preview,
            final BlockPos corner
    ) {
        // Deselect mode switches the preview to the reddish colour, and every other mode uses the
        // default preview colour.
        final boolean deselect = WanderwandItem.getMode(wand) == WanderwandItem.Mode.DESELECT;
        final float r = deselect ? PREVIEW_DESELECT_R : PREVIEW_R;
        final float g = deselect ? PREVIEW_DESELECT_G : PREVIEW_G;
        final float b = deselect ? PREVIEW_DESELECT_B : PREVIEW_B;

        LevelRenderer.renderLineBox(
                ms,
                lines,
                worldBox(preview),
                r,
                g,
                b,
                PREVIEW_ALPHA
        );

        final double cx = corner.getX() + 0.5;
        final double cy = corner.getY() + 0.5;
        final double cz = corner.getZ() + 0.5;
        // This is the centre of the block-inclusive preview box: min X 0 and max X 4 give (0 + 4 +
        // 1) * 0.5 = 2.5.
        final double tx = (preview.min().getX() + preview.max().getX() + 1) * 0.5;
        final double ty = (preview.min().getY() + preview.max().getY() + 1) * 0.5;
        final double tz = (preview.min().getZ() + preview.max().getZ() + 1) * 0.5;
        // A box from the corner centre to the preview centre is drawn only when they differ by
        // more than 1.0e-4 on some axis. For a one-block preview whose min is the corner, both
        // centres match and it is skipped.
        if (Math.abs(tx - cx) > 1.0e-4 || Math.abs(ty - cy) > 1.0e-4 || Math.abs(tz - cz) > 1.0e-4) {
            LevelRenderer.renderLineBox(
                    ms,
                    lines,
                    cx,
                    cy,
                    cz,
                    tx,
                    ty,
                    tz,
                    r,
                    g,
                    b,
                    PREVIEW_ALPHA
            );
        }
    }

    /**
     * The main hand wins when both hands hold a wand, and the result is null when neither does.
     */
    @Nullable
    private static ItemStack heldWand(final LocalPlayer player) {
        final ItemStack main = player.getMainHandItem();
        if (main.is(CWToolsIndex.WANDERWAND.get())) {
            return main;
        }

        final ItemStack off = player.getOffhandItem();
        if (off.is(CWToolsIndex.WANDERWAND.get())) {
            return off;
        }

        return null;
    }

    @Nullable
    private static BlockPos lookedAtBlock(final LocalPlayer player, final ClientLevel level) {
        // Uses the client's current crosshair hit, so only a result of block type counts.
        if (!(Minecraft.getInstance().hitResult instanceof BlockHitResult hit)) {
            return null;
        }
        if (hit.getType() != HitResult.Type.BLOCK) {
            return null;
        }

        // Compares squared distances from the eye to the block centre. With a range of 4.5 the
        // reach is 5.5 and the limit is 30.25.
        final double reach = player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE) + PREVIEW_RANGE_PADDING;
        if (player.getEyePosition().distanceToSqr(Vec3.atCenterOf(hit.getBlockPos())) > reach * reach) {
            return null;
        }

        // Aimed-at air gives no preview block.
        return level.getBlockState(hit.getBlockPos()).isAir() ? null : hit.getBlockPos();
    }

    /**
     * Block positions are inclusive, so 1 is added to each max: a box with min and max (1, 2, 3)
     * becomes 1 to 2, 2 to 3 and 3 to 4.
     */
    private static AABB worldBox(final WandSelection.Box box) {
        return new AABB(
                box.min().getX(),
                box.min().getY(),
                box.min().getZ(),
                box.max().getX() + 1,
                box.max().getY() + 1,
                box.max().getZ() + 1
        );
    }
}
