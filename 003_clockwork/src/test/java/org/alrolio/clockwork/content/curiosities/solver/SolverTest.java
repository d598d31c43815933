/*
 * Tests the solver block's beam in a level built through TestGame. It places a solver, reads its
 * burn progress from the third line of the goggle tooltip, and advances the level one tick at a
 * time to see when each block in the beam's path turns to air. Burn speed depends on the target's
 * resistance. The nearer block must be gone before the farther one starts to burn, so the two
 * targets break after different numbers of ticks.
 */
package org.alrolio.clockwork.content.curiosities.solver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.CWInstrumentsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.junit.jupiter.api.Test;

/** The solver's beam burns through the first block it reaches (job C15). */
class SolverTest {

    /**
     * The tooltip line at index 2 is read, so addToGoggleTooltip must add at least three lines
     * with the burn status third; a shorter tooltip throws IndexOutOfBoundsException.
     */
    private static String burnLine(SolverBlockEntity solver) {
        List<Component> tooltip = new ArrayList<>();
        solver.addToGoggleTooltip(tooltip, false);
        return tooltip.get(2).getString();
    }

    @Test
    void beamBreaksTheBlockItReachesAtARateSetByItsResistance() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        level.setBlockAndUpdate(new BlockPos(0, -1, 0), CWBlocks.NYX.get().defaultBlockState());
        // The solver is placed against the top face of the nyx block at y -1, so it lands at
        // BlockPos.ZERO, where the test later fetches its block entity.
        TestGame.place(player, CWInstrumentsIndex.SOLVER.get(), new BlockPos(0, -1, 0), Direction.UP);
        // The player looks south, and the beam points where they look.
        assertEquals(Direction.SOUTH, level.getBlockState(BlockPos.ZERO).getValue(SolverBlock.FACING));
        SolverBlockEntity solver = (SolverBlockEntity) level.getBlockEntity(BlockPos.ZERO);
        // One tick with nothing in front fixes the empty-beam status before any target exists.
        TestGame.tick(level, 1);
        assertEquals("  No target", burnLine(solver));

        // Nyx (resistance 6) takes a third per tick; the casing (resistance 3) two thirds.
        BlockPos nyx = new BlockPos(0, 0, 10);
        BlockPos casing = new BlockPos(0, 0, 20);
        level.setBlockAndUpdate(nyx, CWBlocks.NYX.get().defaultBlockState());
        level.setBlockAndUpdate(casing, CWBlocks.BALLOON_CASING.get().defaultBlockState());
        // After one tick nyx has one third burnt, shown as 33%; the casing behind it is not
        // touched while nyx blocks the beam.
        TestGame.tick(level, 1);
        assertEquals("  Burn-through: 33%", burnLine(solver));
        // The beam starts 1.5 blocks out from the centre, at z = 2.
        assertEquals(8.0, solver.getBeamDistance(), 1.0e-6);
        TestGame.tick(level, 2);
        assertTrue(level.getBlockState(nyx).isAir());
        // One item entity inside the nyx cell shows the burnt block dropped as an item instead of
        // vanishing.
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, new AABB(nyx)).size());
        TestGame.tick(level, 1);
        // With nyx gone the beam reaches the casing, and its progress starts from zero: one tick
        // at two thirds shows 67% while the block still stands.
        assertEquals("  Burn-through: 67%", burnLine(solver));
        assertTrue(level.getBlockState(casing).is(CWBlocks.BALLOON_CASING.get()));
        // A second two-thirds step passes a whole burn, so the casing breaks on this tick.
        TestGame.tick(level, 1);
        assertTrue(level.getBlockState(casing).isAir());
    }
}
