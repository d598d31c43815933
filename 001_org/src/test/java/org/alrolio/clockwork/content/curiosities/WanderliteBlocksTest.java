/*
 * Checks wanderlite blocks. Using, attacking or stepping on them turns the connected wanderlite
 * into a ship, but a sneaking step does not and a touch inside the shipyard does not. The glass
 * variant can be seen through and hides faces that touch other glass. Ships are read back through
 * the loaded-ship list of the level's ship world.
 */
package org.alrolio.clockwork.content.curiosities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.TestGame;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.mod.common.GameUtilsKt;
import org.junit.jupiter.api.Test;

/** Wanderlite: touch to launch a ship (O43) and the building variants (O44). */
class WanderliteBlocksTest {

    private static List<LoadedServerShip> ships(class_3218 level) {
        List<LoadedServerShip> ships = new ArrayList<>();
        // The loaded ships are copied into a list so the tests can count and index them.
        GameUtilsKt.getShipObjectWorld(level).getLoadedShips().forEach(ships::add);
        return ships;
    }

    private static class_3965 hit(class_2338 pos) {
        // A hit on the top face at the block centre, with the hit not inside the block.
        return new class_3965(pos.method_46558(), class_2350.field_11036, pos, false);
    }

    /** A row of blocks eastwards from start. */
    private static void row(class_3218 level, class_2338 start, class_2248... blocks) {
        // Flag 3 sets each block with a block update and a client notification.
        for (int i = 0; i < blocks.length; i++) level.method_8652(start.method_10069(i, 0, 0), blocks[i].method_9564(), 3);
    }

    @Test
    void useLaunchesConnectedWanderliteUpToThreeStepsAway() {
        class_3218 level = TestGame.level();
        class_2338 start = new class_2338(0, 64, 0);
        // The row runs smooth, slab, stairs, ore, glass from x 0 to 4.
        row(level, start, ClockworkBlocks.SMOOTH_WANDERLITE.get(), ClockworkBlocks.SMOOTH_WANDERLITE_SLAB.get(),
                ClockworkBlocks.SMOOTH_WANDERLITE_STAIRS.get(), ClockworkBlocks.WANDERLITE_ORE.get(), ClockworkBlocks.WANDERLITE_GLASS.get());
        class_3222 player = TestGame.player(level, "toucher");

        class_1269 result = level.method_8320(start).method_26204().method_9534(level.method_8320(start), level, start, player,
                class_1268.field_5808, hit(start));

        assertTrue(result.method_23665());
        List<LoadedServerShip> ships = ships(level);
        assertEquals(1, ships.size());
        // Four blocks are taken: the ore three steps from the touched block goes, and the glass at
        // four steps stays.
        assertEquals(4, ships.get(0).getBlocks().size());
        // A scaling of 1.0 means the ship keeps world size.
        assertEquals(1.0, ships.get(0).getTransform().getScaling().x(), 1e-9);
        assertTrue(level.method_8320(start.method_10069(3, 0, 0)).method_26215());
        assertSame(ClockworkBlocks.WANDERLITE_GLASS.get(), level.method_8320(start.method_10069(4, 0, 0)).method_26204());
    }

    @Test
    void attackAndStepOnLaunchButASneakingStepDoesNot() {
        class_3218 level = TestGame.level();
        class_3222 player = TestGame.player(level, "walker");
        class_2338 slab = new class_2338(0, 64, 0);
        class_2338 stairs = new class_2338(20, 64, 0);
        class_2338 ore = new class_2338(40, 64, 0);
        row(level, slab, ClockworkBlocks.SMOOTH_WANDERLITE_SLAB.get());
        row(level, stairs, ClockworkBlocks.SMOOTH_WANDERLITE_STAIRS.get());
        row(level, ore, ClockworkBlocks.WANDERLITE_ORE.get());

        // While sneaking, stepping on the stairs or the ore launches nothing.
        player.method_5660(true);
        level.method_8320(stairs).method_26204().method_9591(level, stairs, level.method_8320(stairs), player);
        level.method_8320(ore).method_26204().method_9591(level, ore, level.method_8320(ore), player);
        assertEquals(0, ships(level).size());

        // The attack callback on the slab launches even though the player is still sneaking.
        level.method_8320(slab).method_26204().method_9606(level.method_8320(slab), level, slab, player);
        player.method_5660(false);
        level.method_8320(stairs).method_26204().method_9591(level, stairs, level.method_8320(stairs), player);
        // The blocks stand 20 apart, so each launch makes its own ship.
        assertEquals(2, ships(level).size());
        assertTrue(level.method_8320(slab).method_26215() && level.method_8320(stairs).method_26215());
    }

    @Test
    void nothingLaunchesInsideTheShipyard() {
        class_3218 level = TestGame.level();
        class_2338 start = new class_2338(0, 64, 0);
        row(level, start, ClockworkBlocks.SMOOTH_WANDERLITE.get());
        class_3222 player = TestGame.player(level, "toucher");
        class_2248 block = ClockworkBlocks.SMOOTH_WANDERLITE.get();
        block.method_9534(block.method_9564(), level, start, player, class_1268.field_5808, hit(start));
        // Any block of the new ship gives a position inside the shipyard.
        var onShip = ships(level).get(0).getBlocks().iterator().next();
        class_2338 shipyard = new class_2338(onShip.x(), onShip.y(), onShip.z());

        // A use there returns the pass result and no second ship appears.
        assertEquals(class_1269.field_5811, block.method_9534(block.method_9564(), level, shipyard, player, class_1268.field_5808, hit(shipyard)));
        assertEquals(1, ships(level).size());
    }

    @Test
    void glassIsSeeThroughAndHidesFacesAgainstItself() {
        class_3218 level = TestGame.level();
        class_2338 pos = new class_2338(0, 64, 0);
        GlassWanderliteBlock glass = ClockworkBlocks.WANDERLITE_GLASS.get();
        class_2680 state = glass.method_9564();
        level.method_8652(pos, state, 3);
        level.method_8652(pos.method_10093(class_2350.field_11034), state, 3);
        level.method_8652(pos.method_10093(class_2350.field_11039), ClockworkBlocks.SMOOTH_WANDERLITE_SLAB.get().method_9564(), 3);

        // The shape query with the empty context returns an empty shape.
        assertTrue(glass.method_26159(state, level, pos, class_3726.method_16194()).method_1110());
        assertEquals(1.0f, glass.method_9575(state, level, pos));
        assertTrue(glass.method_9579(state, level, pos));
        // The face towards the glass on the east is hidden. The face towards the slab on the west
        // is drawn.
        assertFalse(class_2248.method_9607(state, level, pos, class_2350.field_11034, pos.method_10093(class_2350.field_11034)));
        assertTrue(class_2248.method_9607(state, level, pos, class_2350.field_11039, pos.method_10093(class_2350.field_11039)));
        // The stairs are built on smooth wanderlite.
        assertSame(ClockworkBlocks.SMOOTH_WANDERLITE.getDefaultState(), ClockworkBlocks.SMOOTH_WANDERLITE_STAIRS.get().getBaseState());
    }
}
