/*
 * Tests the handheld saw's felling through the server player's normal block-breaking path. The
 * trunk helper stacks four blocks of a chosen type on a base and caps them with a different block.
 * It places one more block of the same type above the cap and one beside the trunk, and the player
 * then breaks the lowest trunk block. The checks show the fell climbs straight up through matching
 * blocks only and halts at the first different block. Each block costs one damage, and the fell
 * ends early when the saw breaks or a BreakEvent listener cancels a block. A block type the saw is
 * not for is broken alone.
 */
package org.alrolio.clockwork.content.curiosities.tools.saw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.junit.jupiter.api.Test;

/** The handheld saw fells the trunk above the cut and leaves other blocks (job C7). */
class HandheldSawTest {

    /**
     * The lowest trunk block, two blocks south of the player at y 1; every trunk position is
     * measured up from here.
     */
    private static final BlockPos CUT = new BlockPos(0, 1, 2);

    /** A trunk of four wooden blocks on a stone-like base, with a different block on top and one beside. */
    private static ServerLevel trunk(ServerPlayer player, Block trunk) {
        ServerLevel level = player.serverLevel();
        // The base below the cut must survive, showing the fell never goes down.
        level.setBlockAndUpdate(CUT.below(), CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState());
        for (int i = 0; i < 4; i++) {
            level.setBlockAndUpdate(CUT.above(i), trunk.defaultBlockState());
        }
        // The different block at above(4) ends the column; the same-type block at above(5) shows
        // the fell does not skip past it.
        level.setBlockAndUpdate(CUT.above(4), CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState());
        level.setBlockAndUpdate(CUT.above(5), trunk.defaultBlockState());
        // A same-type block beside the trunk shows the fell does not spread sideways.
        level.setBlockAndUpdate(CUT.above().east(), trunk.defaultBlockState());
        return level;
    }

    @Test
    void cuttingATrunkFellsTheSameBlocksAboveUpToTheFirstOther() {
        ServerPlayer player = TestGame.player(TestGame.level());
        ServerLevel level = trunk(player, CWBlocks.BALLOON_CASING.get());
        ItemStack saw = new ItemStack(CWToolsIndex.HANDHELD_SAW.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, saw);
        player.gameMode.destroyBlock(CUT);
        for (int i = 0; i < 4; i++) {
            assertTrue(level.getBlockState(CUT.above(i)).isAir());
        }
        assertFalse(level.getBlockState(CUT.above(4)).isAir());
        assertFalse(level.getBlockState(CUT.above(5)).isAir());
        assertFalse(level.getBlockState(CUT.above().east()).isAir());
        assertFalse(level.getBlockState(CUT.below()).isAir());
        // Four blocks felled at one damage each gives 4.
        assertEquals(4, saw.getDamageValue());

        // A saw with two uses left breaks partway up, and the rest of the trunk stands.
        ServerPlayer other = TestGame.player(TestGame.level());
        ServerLevel second = trunk(other, CWBlocks.BALLOON_CASING.get());
        ItemStack worn = new ItemStack(CWToolsIndex.HANDHELD_SAW.get());
        // This saw starts close to breaking, so the fell runs out of tool partway up the trunk.
        worn.setDamageValue(worn.getMaxDamage() - 2);
        other.setItemInHand(InteractionHand.MAIN_HAND, worn);
        other.gameMode.destroyBlock(CUT);
        // An empty stack means the saw broke during the fell; blocks up to above(2) are down and
        // above(3) still stands, so the fell ends with the tool.
        assertTrue(worn.isEmpty());
        assertTrue(second.getBlockState(CUT.above(2)).isAir());
        assertFalse(second.getBlockState(CUT.above(3)).isAir());
    }

    @Test
    void aBlockThatAnotherListenerProtectsEndsTheFell() {
        Consumer<BlockEvent.BreakEvent> claim = event -> {
            // The listener cancels the break at above(2), two blocks up the trunk.
            if (event.getPos().equals(CUT.above(2))) event.setCanceled(true);
        };
        // The listener is global, so the finally block must unregister it before other tests run.
        NeoForge.EVENT_BUS.addListener(claim);
        try {
            ServerPlayer player = TestGame.player(TestGame.level());
            ServerLevel level = trunk(player, CWBlocks.BALLOON_CASING.get());
            ItemStack saw = new ItemStack(CWToolsIndex.HANDHELD_SAW.get());
            player.setItemInHand(InteractionHand.MAIN_HAND, saw);
            player.gameMode.destroyBlock(CUT);
            assertTrue(level.getBlockState(CUT.above()).isAir());
            assertFalse(level.getBlockState(CUT.above(2)).isAir());
            assertFalse(level.getBlockState(CUT.above(3)).isAir());
            // Only the cut block and above(1) break, giving 2 damage; above(3) stands though
            // unprotected, because the cancelled block ends the fell.
            assertEquals(2, saw.getDamageValue());
        } finally {
            NeoForge.EVENT_BUS.unregister(claim);
        }
    }

    @Test
    void aBlockTheSawIsNotForIsCutAlone() {
        ServerPlayer player = TestGame.player(TestGame.level());
        // Building the trunk from the stone-like base block gives the saw a type it does not fell.
        ServerLevel level = trunk(player, CWBlocks.WANDERLITE_BLOCK.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CWToolsIndex.HANDHELD_SAW.get()));
        player.gameMode.destroyBlock(CUT);
        assertTrue(level.getBlockState(CUT).isAir());
        assertFalse(level.getBlockState(CUT.above()).isAir());
    }
}
