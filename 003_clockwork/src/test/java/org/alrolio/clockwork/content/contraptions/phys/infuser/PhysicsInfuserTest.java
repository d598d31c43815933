/*
 * Tests the physics infuser's two ways of choosing blocks. With a wanderwand selection, a use on
 * the infuser starts a countdown, after which each selected group becomes a ship. Without one, the
 * blocks touching the infuser are taken, and a second use makes them assemble without waiting. A
 * sneaking, empty-handed use puts the ships back. The checks count the level's sub-levels and look
 * for air where the moved blocks stood.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collection;
import java.util.List;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.junit.jupiter.api.Test;

/** The physics infuser turns a wand selection, or the group beside it, into ships and puts them back (job B9). */
class PhysicsInfuserTest {

    /**
     * The infuser's fixed position; the second test places its group against this block's east
     * side.
     */
    private static final BlockPos INFUSER = new BlockPos(0, 1, 0);

    private static Collection<SubLevel> ships(ServerLevel level) {
        // A fresh test level starts with no sub-levels, so every one counted here was made by the
        // test.
        return SubLevelContainer.getContainer(level).getAllSubLevels();
    }

    private static void solid(ServerLevel level, BlockPos... positions) {
        for (BlockPos pos : positions) {
            level.setBlockAndUpdate(pos, CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState());
        }
    }

    @Test
    void aWandSelectionOfTwoSeparateBoxesBecomesTwoShipsAfterTheAssemblyTicks() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        level.setBlockAndUpdate(INFUSER, CWContraptionsIndex.PHYSICS_INFUSER.get().defaultBlockState());
        solid(level, new BlockPos(3, 1, 0), new BlockPos(3, 2, 0), new BlockPos(6, 1, 0), new BlockPos(6, 1, 1));
        ItemStack wand = new ItemStack(CWToolsIndex.WANDERWAND.get());
        // The four clicks mark the two boxes, the column at x 3 and the pair at x 6; they do not
        // touch, so they become separate ships.
        for (BlockPos corner : List.of(new BlockPos(3, 1, 0), new BlockPos(3, 2, 0), new BlockPos(6, 1, 0), new BlockPos(6, 1, 1))) {
            TestGame.use(player, wand, corner, Direction.UP);
        }

        // Using the wand on the infuser hands it the selection and starts the wait; no block moves
        // yet.
        TestGame.use(player, wand, INFUSER, Direction.UP);
        // After 59 ticks nothing has assembled; the 60th tick makes both ships at once.
        TestGame.tick(level, 59);
        assertTrue(ships(level).isEmpty());
        TestGame.tick(level, 1);
        assertEquals(2, ships(level).size());
        assertTrue(level.getBlockState(new BlockPos(6, 1, 1)).isAir());

        // A sneaking, empty-handed use puts every ship it made back in place.
        player.setShiftKeyDown(true);
        // Disassembly happens within the use itself, with no tick after it.
        TestGame.use(player, ItemStack.EMPTY, INFUSER, Direction.UP);
        assertTrue(ships(level).isEmpty());
        assertFalse(level.getBlockState(new BlockPos(6, 1, 1)).isAir());
        assertFalse(level.getBlockState(new BlockPos(3, 2, 0)).isAir());
    }

    @Test
    void withoutASelectionTheAdjacentGroupIsAssembledAndASecondUseSkipsTheWait() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        level.setBlockAndUpdate(INFUSER, CWContraptionsIndex.PHYSICS_INFUSER.get().defaultBlockState());
        // The two blocks east of the infuser touch it and each other; (5, 1, 0) stands apart and
        // is not part of the group.
        solid(level, INFUSER.east(), INFUSER.east().above(), new BlockPos(5, 1, 0));

        TestGame.use(player, ItemStack.EMPTY, INFUSER, Direction.UP);
        // The second use does not wait for the countdown; a single tick then makes the ship.
        TestGame.use(player, ItemStack.EMPTY, INFUSER, Direction.UP);
        TestGame.tick(level, 1);
        assertEquals(1, ships(level).size());
        // The ship holds only the two touching blocks.
        assertEquals(2, ships(level).iterator().next().getPlot().scanBlocks().size());
        assertFalse(level.getBlockState(new BlockPos(5, 1, 0)).isAir());
    }
}
