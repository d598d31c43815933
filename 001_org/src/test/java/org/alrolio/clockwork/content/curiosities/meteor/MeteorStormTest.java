/*
 * Exercises the meteor storm on the server level. A test block spawns a falling meteor ship that
 * lands, turns back into world blocks and scatters cobbled nyx. Collision events fed in by hand
 * decide which bodies count as ground. A failed disassembly is retried on the 20-tick sweep.
 * Helpers count blocks in the world or inside a ship, and meteorAt builds a small static meteor
 * ship for the collision checks.
 */
package org.alrolio.clockwork.content.curiosities.meteor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashSet;
import java.util.Set;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkSounds;
import org.alrolio.clockwork.TestGame;
import org.alrolio.core.api.events.CollisionEvent;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.core.api.ships.properties.ShipPose;
import org.alrolio.core.api.world.ServerShips;
import org.alrolio.mod.api.AlroLio;
import org.alrolio.mod.common.assembly.ShipAssembler;
import org.joml.Vector3d;
import org.joml.Vector3ic;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

/** O28 meteor spawn from the test block, O29 ground impact, disassembly and its retry. */
class MeteorStormTest {

    /**
     * Scans a square of side 2 times radius plus 1 for y from -64 up to 39; for radius 30 that is
     * 61 by 61 by 104, or 386,984 block reads.
     */
    private static int count(class_3218 level, class_2248 block, int radius) {
        int found = 0;
        for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) for (int y = -64; y < 40; y++) {
            if (level.method_8320(new class_2338(x, y, z)).method_27852(block)) found++;
        }
        return found;
    }

    /**
     * Counts only the ship's own block positions, read from the level at those positions.
     */
    private static int count(class_3218 level, LoadedServerShip ship, class_2248 block) {
        int found = 0;
        for (Vector3ic pos : ship.getBlocks()) {
            if (level.method_8320(new class_2338(pos.x(), pos.y(), pos.z())).method_27852(block)) found++;
        }
        return found;
    }

    @Test
    void testBlockDropsAMeteorThatLandsAsBlocksAndScattersNyx() {
        class_3218 level = TestGame.level();
        for (int x = -30; x <= 30; x++) for (int z = -30; z <= 30; z++) {
            level.method_8501(new class_2338(x, 0, z), class_2246.field_10340.method_9564());
        }
        level.method_8501(new class_2338(0, 1, 0), ClockworkBlocks.METEOR_TEST.getDefaultState());
        ServerShips ships = level.getShipObjectWorld();
        // Placing the test block alone loads no ship; the meteor appears only after the next tick.
        assertFalse(ships.getLoadedShips().iterator().hasNext(), "the new ship waits to load");

        TestGame.tick(1);
        LoadedServerShip meteor = ships.getLoadedShips().iterator().next();
        assertFalse(meteor.isStatic());
        assertFalse(meteor.getAttachment(MeteorShipAttachment.class).getTouchedGround());
        // The new meteor starts its fall at height 101.5 exactly.
        assertEquals(101.5, meteor.getTransform().getPositionInWorld().y(), 1e-9);
        int ore = count(level, meteor, ClockworkBlocks.WANDERLITE_ORE.get());
        // Wanderlite ore must be present, and nyx must outnumber it.
        assertTrue(ore > 0 && count(level, meteor, ClockworkBlocks.NYX.get()) > ore, "a nyx rock about a wanderlite core");

        // Ticks up to 300 times, stopping as soon as the meteor ship unloads.
        for (int i = 0; i < 300 && ships.getLoadedShips().getById(meteor.getId()) != null; i++) {
            TestGame.tick(1);
        }
        assertNull(ships.getLoadedShips().getById(meteor.getId()), "the landed meteor is no ship any more");
        assertTrue(meteor.getBlocks().isEmpty());
        // The world holds exactly as much wanderlite ore as the ship carried, so none of it was
        // lost in the move.
        assertEquals(ore, count(level, ClockworkBlocks.WANDERLITE_ORE.get(), 30), "its blocks stand in the world");
        assertTrue(count(level, ClockworkBlocks.COBBLED_NYX.get(), 30) > 0, "nyx scattered about the impact");
        assertTrue(level.getPlayedSounds().stream().anyMatch(s -> s.sound() == ClockworkSounds.METEOR_IMPACT.getMainEvent()));
    }

    /** A static meteor ship of a few nyx blocks standing at y. */
    private static LoadedServerShip meteorAt(class_3218 level, int y) {
        Set<class_2338> blocks = new LinkedHashSet<>();
        for (int i = 0; i < 3; i++) {
            class_2338 pos = new class_2338(0, y + i, 0);
            level.method_8501(pos, ClockworkBlocks.NYX.getDefaultState());
            blocks.add(pos);
        }
        LoadedServerShip ship = ShipAssembler.assembleToShip(level, blocks, 1.0);
        ship.setStatic(true);
        ship.setAttachment(new MeteorShipAttachment(false));
        return ship;
    }

    /**
     * Hands a collision between bodies a and b to the storm directly, then ticks once so that it
     * can act.
     */
    private static void collide(class_3218 level, long a, long b) {
        MeteorStorm.INSTANCE.onCollision(new CollisionEvent(AlroLio.getDimensionIdNonnull(level), a, b));
        TestGame.tick(1);
    }

    @Test
    void aStaticOrUnloadedShipIsGroundButAMovingOneIsNot() {
        class_3218 level = TestGame.level();
        ServerShips ships = level.getShipObjectWorld();
        LoadedServerShip meteor = meteorAt(level, 64);
        // The second ship is created without being made static, so it counts as moving in the
        // first collision.
        LoadedServerShip other = ships.createNewShipAtBlock(new org.joml.Vector3i(0, 80, 0), true, 1.0, AlroLio.getDimensionIdNonnull(level));

        collide(level, other.getId(), meteor.getId());
        assertFalse(meteor.getAttachment(MeteorShipAttachment.class).getTouchedGround(), "a moving ship is no ground");
        other.setStatic(true);
        collide(level, other.getId(), meteor.getId());
        // Once the other ship is static, the same collision disassembles the meteor and unloads
        // it.
        assertNull(ships.getLoadedShips().getById(meteor.getId()));

        LoadedServerShip second = meteorAt(level, 100);
        // No loaded ship has this id, so the meteor hits an unloaded body, which is treated as
        // ground.
        collide(level, second.getId(), 123_456_789L);
        assertNull(ships.getLoadedShips().getById(second.getId()), "an unloaded ship is ground");
    }

    @Test
    void aMeteorThatCannotBeMovedDownIsRetriedEveryTwentyTicks() {
        class_3218 level = TestGame.level();
        ServerShips ships = level.getShipObjectWorld();
        // Lowered below the floor of the world, its blocks have nowhere to go.
        LoadedServerShip meteor = meteorAt(level, -64);
        // The dimension's ground body id, for a collision with the world itself.
        long ground = ships.getDimensionToGroundBodyIdImmutable().get(AlroLio.getDimensionIdNonnull(level));
        collide(level, meteor.getId(), ground);
        // The disassembly fails, so the ship stays loaded, but its attachment still records that
        // it touched ground.
        assertNotNull(ships.getLoadedShips().getById(meteor.getId()));
        assertTrue(meteor.getAttachment(MeteorShipAttachment.class).getTouchedGround());

        ShipPose pose = meteor.getTransform();
        // Raising the ship 40 blocks moves its blocks from y -64 to -62 up to -24 to -22, where
        // they can be placed.
        meteor.setTransform(new ShipPose(new Vector3d(pose.getPositionInWorld()).add(0, 40, 0), pose.getRotation(),
                pose.getScaling(), pose.getPivot()));
        // Stops when the next tick is a multiple of 20, so the ship must survive until the retry
        // sweep runs on that tick.
        while ((level.method_8510() + 1) % 20 != 0) {
            TestGame.tick(1);
        }
        assertNotNull(ships.getLoadedShips().getById(meteor.getId()), "no retry between sweeps");
        TestGame.tick(1);
        assertNull(ships.getLoadedShips().getById(meteor.getId()));
        // -64 plus 40 gives the lowest nyx block at y -24.
        assertTrue(level.method_8320(new class_2338(0, -24, 0)).method_27852(ClockworkBlocks.NYX.get()));
    }
}
