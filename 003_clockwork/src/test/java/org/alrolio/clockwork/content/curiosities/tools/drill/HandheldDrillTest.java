/*
 * Tests the handheld drill's area mining through the server player's normal block-breaking path.
 * Each test builds blocks in front of a fresh player facing south and breaks the centre block with
 * the drill in hand. It then checks which neighbours turned to air and how much damage the drill
 * took. The mineWall helper builds a 5x5 wall so the outer ring shows the drill stops at a 3x3
 * face. A redstone block inside that face stands for a block the drill cannot mine. Other cases
 * cover a cancelling BreakEvent listener, sneaking, and looking straight up or down.
 */
package org.alrolio.clockwork.content.curiosities.tools.drill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.junit.jupiter.api.Test;

/** The handheld drill mines a 3x3 face across the way the player looks, once per block (job C6). */
class HandheldDrillTest {

    /** A 5x5 wall of stone-like blocks across x/y at z 3, mined at its centre by a player facing south. */
    private static ServerLevel mineWall(ServerPlayer player, boolean sneaking, ItemStack drill) {
        ServerLevel level = player.serverLevel();
        BlockPos.betweenClosed(new BlockPos(-2, -2, 3), new BlockPos(2, 2, 3))
                .forEach(pos -> level.setBlockAndUpdate(pos, CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState()));
        // The redstone block sits at a corner of the 3x3 face, replacing the wanderlite there.
        level.setBlockAndUpdate(new BlockPos(1, 1, 3), Blocks.REDSTONE_BLOCK.defaultBlockState());
        // Sneaking and the held drill are set before the break, since the drill reads them when it
        // chooses what else to mine.
        player.setShiftKeyDown(sneaking);
        player.setItemInHand(InteractionHand.MAIN_HAND, drill);
        // The break goes through gameMode, so BreakEvent listeners and item damage apply as for a
        // player's own break.
        player.gameMode.destroyBlock(new BlockPos(0, 0, 3));
        return level;
    }

    @Test
    void breakingABlockMinesTheMineableRingAroundItAndWearsOncePerBlock() {
        ServerPlayer player = TestGame.player(TestGame.level());
        ItemStack drill = new ItemStack(CWToolsIndex.HANDHELD_DRILL.get());
        ServerLevel level = mineWall(player, false, drill);
        // Counts the blocks still standing in the 3x3 face around the centre.
        int left = 0;
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-1, -1, 3), new BlockPos(1, 1, 3))) {
            left += level.getBlockState(pos).isAir() ? 0 : 1;
        }
        // The block of redstone is not a pickaxe or shovel block and stays.
        assertEquals(1, left);
        assertFalse(level.getBlockState(new BlockPos(1, 1, 3)).isAir());
        // Block (2, 0, 3) lies in the wall's outer ring, outside the 3x3 face, so it must stay.
        assertFalse(level.getBlockState(new BlockPos(2, 0, 3)).isAir());
        // Worked number: 9 blocks in the face, minus the redstone block, leaves 8 broken at one
        // damage each.
        assertEquals(8, drill.getDamageValue());
    }

    @Test
    void aBlockThatAnotherListenerProtectsStays() {
        // The protected block is the centre's west neighbour, inside the 3x3 face.
        BlockPos claimed = new BlockPos(-1, 0, 3);
        Consumer<BlockEvent.BreakEvent> claim = event -> {
            if (event.getPos().equals(claimed)) event.setCanceled(true);
        };
        // The listener is global, so the finally block must unregister it or it would cancel
        // breaks in later tests.
        NeoForge.EVENT_BUS.addListener(claim);
        try {
            ServerPlayer player = TestGame.player(TestGame.level());
            ItemStack drill = new ItemStack(CWToolsIndex.HANDHELD_DRILL.get());
            ServerLevel level = mineWall(player, false, drill);
            assertFalse(level.getBlockState(claimed).isAir());
            assertTrue(level.getBlockState(new BlockPos(1, 0, 3)).isAir());
            // Worked number: 9 blocks, minus the redstone block, minus the cancelled one, leaves 7
            // broken, and only broken blocks cost damage.
            assertEquals(7, drill.getDamageValue());
        } finally {
            NeoForge.EVENT_BUS.unregister(claim);
        }
    }

    @Test
    void sneakingMinesOnlyTheBlock() {
        ServerPlayer player = TestGame.player(TestGame.level());
        ItemStack drill = new ItemStack(CWToolsIndex.HANDHELD_DRILL.get());
        ServerLevel level = mineWall(player, true, drill);
        assertTrue(level.getBlockState(new BlockPos(0, 0, 3)).isAir());
        assertFalse(level.getBlockState(new BlockPos(1, 0, 3)).isAir());
        // Only the aimed block breaks, so the drill takes one point of damage.
        assertEquals(1, drill.getDamageValue());
    }

    @Test
    void lookingDownOrUpMinesTheFloorOrCeilingPlane() {
        // A pitch of 90 looks straight down and -90 straight up.
        for (float pitch : new float[] {90.0F, -90.0F}) {
            ServerPlayer player = TestGame.player(TestGame.level());
            ServerLevel level = player.serverLevel();
            BlockPos center = new BlockPos(0, 0, 3);
            // Fills a 3x3x3 cube around the centre, so the test can see which of the three layers
            // gets mined.
            BlockPos.betweenClosed(center.offset(-1, -1, -1), center.offset(1, 1, 1))
                    .forEach(pos -> level.setBlockAndUpdate(pos, CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState()));
            player.setXRot(pitch);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CWToolsIndex.HANDHELD_DRILL.get()));
            player.gameMode.destroyBlock(center);
            for (BlockPos pos : BlockPos.betweenClosed(center.offset(-1, -1, -1), center.offset(1, 1, 1))) {
                // Every cell must be air exactly when it shares the centre's y, so only the
                // horizontal layer through the centre is mined.
                assertEquals(pos.getY() == center.getY(), level.getBlockState(pos).isAir(), pos + " at pitch " + pitch);
            }
        }
    }
}
