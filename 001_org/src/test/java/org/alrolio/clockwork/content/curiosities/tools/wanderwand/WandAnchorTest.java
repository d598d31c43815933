/*
 * Tests WandAnchor, which marks a point just off a block face and turns it into world coordinates,
 * either directly or through the pose of the ship that holds the block. The first test covers an
 * anchor on the ground, a save and load round trip of an anchor on a rotated ship, and the null
 * result once that ship is deleted. The second gives a client copy of a ship a render pose lifted
 * by 10. It then checks that the client side uses that pose only when asked to.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Set;

import org.alrolio.clockwork.TestGame;
import org.alrolio.core.api.ships.ClientShip;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.core.api.ships.properties.ShipPose;
import org.alrolio.mod.common.GameUtilsKt;
import org.alrolio.mod.common.assembly.ShipAssembler;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3ic;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_638;

/** O25 ship-aware wand anchor: the point off a face, in the world and through a ship's pose. */
class WandAnchorTest {

    /**
     * A tolerance of 1e-9 keeps the 0.005 step off a face visible in every check.
     */
    private static void assertPoint(double x, double y, double z, class_243 actual) {
        assertEquals(x, actual.field_1352, 1e-9);
        assertEquals(y, actual.field_1351, 1e-9);
        assertEquals(z, actual.field_1350, 1e-9);
    }

    @Test
    void anchorOnAShipFollowsItsPoseAndIsLostWithIt() {
        class_3218 level = TestGame.level();
        WandAnchor ground = WandAnchor.Companion.at(level, new class_2338(5, 64, 5), class_2350.field_11036);
        // -1 marks an anchor that is on no ship.
        assertEquals(-1L, ground.getShipId());
        // Top face of (5,64,5): the block centre in x and z, and 64 + 1 + 0.005 in y.
        assertPoint(5.5, 65.005, 5.5, ground.world(level, false));

        level.method_8501(new class_2338(0, 64, 0), class_2246.field_10340.method_9564());
        // Turns the single stone block into a ship at scale 1; its block position in ship space is
        // read back below rather than assumed.
        LoadedServerShip ship = ShipAssembler.assembleToShip(level, Set.of(new class_2338(0, 64, 0)), 1.0);
        Vector3ic block = ship.getBlocks().iterator().next();
        class_2338 inShip = new class_2338(block.x(), block.y(), block.z());
        ShipPose pose = ship.getTransform();
        // A quarter turn about Y carries the east face (+X) to -Z.
        ship.setTransform(new ShipPose(pose.getPositionInWorld(), new Quaterniond().rotateY(Math.PI / 2), new Vector3d(1.0), pose.getPivot()));

        // Saving and loading before resolving checks that the ship id and block position survive
        // the round trip.
        WandAnchor anchor = WandAnchor.Companion.load(WandAnchor.Companion.at(level, inShip, class_2350.field_11034).save());
        assertEquals(ship.getId(), anchor.getShipId());
        assertEquals(inShip, anchor.getPos());
        // The east-face point lies 0.505 along +X from the block centre; turning it a quarter
        // about Y gives -0.505 along Z, so z = 0.5 - 0.505 = -0.005.
        assertPoint(0.5, 64.5, -0.005, anchor.world(level, false));

        ShipAssembler.deleteShip(level, ship, true, false);
        // Once the ship is gone, the anchor has nothing to resolve through and returns null.
        assertNull(anchor.world(level, false));
    }

    @Test
    void clientUsesTheRenderPoseOnlyWhenAskedTo() {
        class_3218 level = TestGame.level();
        level.method_8501(new class_2338(0, 64, 0), class_2246.field_10340.method_9564());
        LoadedServerShip ship = ShipAssembler.assembleToShip(level, Set.of(new class_2338(0, 64, 0)), 1.0);
        Vector3ic block = ship.getBlocks().iterator().next();
        WandAnchor anchor = WandAnchor.Companion.at(level, new class_2338(block.x(), block.y(), block.z()), class_2350.field_11036);

        // A client level for the same dimension; the client copy of the ship is added to its ship
        // world by hand.
        class_638 client = new class_638(level.method_27983());
        ClientShip seen = new ClientShip(ship);
        GameUtilsKt.getShipObjectWorld(client).getLoadedShips().add(seen);
        ShipPose pose = ship.getTransform();
        // The render pose is the server pose lifted by 10 in y; updateRenderTransform applies it
        // at partial tick 0.5.
        seen.setTransformProvider((prev, now, pt) ->
                new ShipPose(new Vector3d(pose.getPositionInWorld()).add(0, 10, 0), pose.getRotation(), pose.getScaling(), pose.getPivot()));
        seen.updateRenderTransform(0.5f);

        // With true, the lifted render pose is used: 65.005 + 10.
        assertPoint(0.5, 75.005, 0.5, anchor.world(client, true));
        // With false, the ship's own transform is used, which gives the same point as a ground
        // anchor on that block.
        assertPoint(0.5, 65.005, 0.5, anchor.world(client, false));
    }
}
