/*
 * Builds a ship of a wanderlite block with a sugar rocket above it. The rocket is fuelled by
 * repeated sugar uses and lit by a redstone block beside it. The test checks the ship's velocity
 * while the rocket burns and after the burn ends. Everything is done on the assembled ship, so the
 * rocket's position is read back from its block entity in the plot, and the redstone block is
 * placed next to that position.
 */
package org.alrolio.clockwork.content.contraptions.sugar_rocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.alrolio.clockwork.platform.CWAssembly;
import org.junit.jupiter.api.Test;

/** A sugar rocket on a ship takes sugar, is lit by redstone and pushes the ship along its nose until spent (job P7). */
class SugarRocketTest {

    @Test
    void aLitRocketPushesItsShipWhileItBurns() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        level.setBlockAndUpdate(BlockPos.ZERO, CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState());
        level.setBlockAndUpdate(BlockPos.ZERO.above(), CWContraptionsIndex.SUGAR_ROCKET.get().defaultBlockState());
        ServerSubLevel ship = CWAssembly.assembleBlockSet(level, BlockPos.ZERO, List.of(BlockPos.ZERO, BlockPos.ZERO.above()));
        SugarRocketBlockEntity rocket = (SugarRocketBlockEntity) ship.getPlot().getBlockEntities().get(0);
        BlockPos pos = rocket.getBlockPos();

        ItemStack sugar = new ItemStack(Items.SUGAR, 10);
        // Ten uses with a stack of ten sugar, more than the rocket holds, so the count left over
        // shows the cap.
        for (int i = 0; i < 10; i++) {
            TestGame.use(player, sugar, pos, Direction.NORTH);
        }
        // The rocket takes eight sugar at most.
        assertEquals(2, sugar.getCount());

        // Setting the redstone block next to the rocket lights it at once, before any tick, as the
        // isBurning check shows.
        level.setBlockAndUpdate(pos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertTrue(rocket.isBurning());
        TestGame.tick(level, 1);
        // 8 power of 2000 N for a game tick, upward.
        double mass = ship.getMassTracker().getMass();
        // Velocity times mass is momentum: 8 * 2000 N * 0.05 s = 800 N·s for one tick. Comparing
        // momentum makes the check hold whatever the ship's mass is.
        assertEquals(8 * 2000.0 * 0.05, ship.getRigidBody().linearVelocity().y() * mass, 1.0e-6);
        // The push is along the nose only, so the sideways velocity must be exactly zero; this
        // check uses no tolerance.
        assertEquals(0.0, ship.getRigidBody().linearVelocity().x());

        // After BURN_TICKS more ticks the fuel is spent. The velocity sampled then must stay the
        // same through five more ticks, so nothing pushes once the burn ends.
        TestGame.tick(level, SugarRocketBlockEntity.BURN_TICKS);
        assertFalse(rocket.isBurning());
        double spent = ship.getRigidBody().linearVelocity().y();
        TestGame.tick(level, 5);
        assertEquals(spent, ship.getRigidBody().linearVelocity().y());
    }
}
