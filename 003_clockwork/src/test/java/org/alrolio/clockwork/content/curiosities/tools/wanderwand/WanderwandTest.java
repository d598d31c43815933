/*
 * Drives the wanderwand through TestGame on a server player and checks the boxes stored on the
 * item stack with WandSelection.read. Chat replies are compared by translation key and arguments.
 * Consecutive clicks pair up into box corners, and a sneak-click switches the wand's mode. Config
 * limits are changed inside try/finally so that later tests see the default of 8192 again. The
 * overlay test runs on the client player: it posts a client tick and then a render-stage event,
 * and reads which render types the shared buffer source recorded.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand;

import static org.alrolio.clockwork.TestGame.GAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.junit.jupiter.api.Test;

/** The wanderwand's box selection, its limits and its overlay (jobs C1, R3). */
class WanderwandTest {

    /**
     * Uses the wand on the top face of each corner in order, so every two consecutive positions
     * become one box.
     */
    private static void click(ServerPlayer player, ItemStack wand, BlockPos... corners) {
        for (BlockPos corner : corners) {
            TestGame.use(player, wand, corner, Direction.UP);
        }
    }

    /**
     * Expects at least one message. With none, the index is -1 and get throws.
     */
    private static String lastMessage(ServerPlayer player) {
        return player.messages().get(player.messages().size() - 1).getString();
    }

    @Test
    void twoClicksSelectABoxADeselectBoxRemovesItAndTheSelectionIsSaved() {
        ServerPlayer player = TestGame.player(TestGame.level());
        ItemStack wand = new ItemStack(CWToolsIndex.WANDERWAND.get());
        // Four clicks make two boxes: (0,0,0)-(1,1,1), and the single column (5,0,0)-(5,0,2).
        click(player, wand, new BlockPos(0, 0, 0), new BlockPos(1, 1, 1), new BlockPos(5, 0, 0), new BlockPos(5, 0, 2));
        assertEquals(List.of(new WandSelection.Box(BlockPos.ZERO, new BlockPos(1, 1, 1)),
                new WandSelection.Box(new BlockPos(5, 0, 0), new BlockPos(5, 0, 2))), WandSelection.read(wand));
        // The first argument, 3, equals the block count of the box just made (1×1×3). The rest of
        // the message is not pinned.
        assertTrue(lastMessage(player).startsWith("vs_clockwork.wanderwand.msg.selected[3, "));

        // The shift key is released straight after the switching click, so the following clicks
        // pick corners again instead of toggling the mode.
        player.setShiftKeyDown(true);
        click(player, wand, BlockPos.ZERO);
        player.setShiftKeyDown(false);
        assertEquals(WanderwandItem.Mode.DESELECT, WanderwandItem.getMode(wand));
        // The deselect box (1,1,1)-(1,3,1) shares only the block (1,1,1) with the first box, yet
        // that whole box is dropped while the column at x=5 stays.
        click(player, wand, new BlockPos(1, 1, 1), new BlockPos(1, 3, 1));
        assertEquals(List.of(new WandSelection.Box(new BlockPos(5, 0, 0), new BlockPos(5, 0, 2))), WandSelection.read(wand));

        // Round-trips the stack through save and parseOptional, proving that both the boxes and
        // the mode live in the stack's own data.
        ItemStack loaded = ItemStack.parseOptional(null, (CompoundTag) wand.save(null));
        assertEquals(WandSelection.read(wand), WandSelection.read(loaded));
        assertEquals(WanderwandItem.Mode.DESELECT, WanderwandItem.getMode(loaded));
    }

    @Test
    void anOversizedBoxIsRefusedAndASwingClearsTheSelection() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        ItemStack wand = new ItemStack(CWToolsIndex.WANDERWAND.get());
        // With a limit of 10, the 3×3×3 cube of 27 blocks is refused, which gives the too_big[27,
        // 10] reply below.
        ClockworkConfig.server().infuserMaxBlocks.set(10);
        try {
            click(player, wand, BlockPos.ZERO, new BlockPos(2, 2, 2));
        } finally {
            ClockworkConfig.server().infuserMaxBlocks.set(8192);
        }
        assertEquals("vs_clockwork.wanderwand.msg.too_big[27, 10]", lastMessage(player));
        // A refused box is not stored at all.
        assertTrue(WandSelection.read(wand).isEmpty());

        // Clicking the same block twice makes a one-block box, well under the restored limit.
        click(player, wand, BlockPos.ZERO, BlockPos.ZERO);
        // Using the wand without a block target answers with a status message instead of changing
        // the selection.
        player.gameMode.useItem(player, level, wand, InteractionHand.MAIN_HAND);
        assertTrue(lastMessage(player).startsWith("vs_clockwork.wanderwand.msg.status["));
        wand.getItem().onEntitySwing(wand, player, InteractionHand.MAIN_HAND);
        assertTrue(WandSelection.read(wand).isEmpty());
    }

    @Test
    void theOverlayDrawsTheHeldWandsBoxesFilledAndOutlined() {
        ItemStack wand = new ItemStack(CWToolsIndex.WANDERWAND.get());
        // One box three blocks long along x, written directly without any clicks.
        WandSelection.write(wand, List.of(WandSelection.Box.of(BlockPos.ZERO, new BlockPos(2, 0, 0))));
        GAME.clientPlayer().setItemInHand(InteractionHand.MAIN_HAND, wand);
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        // Only batches drawn after this count are inspected, because the client buffer source is
        // shared with other tests.
        int before = buffers.drawn().size();
        try {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                    new PoseStack(), new Camera()));
        } finally {
            // Empties the hand even if posting fails, so other client tests start without a wand.
            GAME.clientPlayer().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
        List<RenderType> drawn = buffers.drawn().subList(before, buffers.drawn().size()).stream()
                .map(MultiBufferSource.Batch::type).toList();
        // Exactly two batches, in this order: the fill first, then the outline.
        assertEquals(List.of(RenderType.debugFilledBox(), RenderType.lines()), drawn);
    }
}
