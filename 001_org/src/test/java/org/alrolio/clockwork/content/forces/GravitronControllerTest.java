/*
 * Drives GravitronController on ships assembled from a row of stone. It checks that a grab holds a
 * ship at its target with the gyro disabled, and that release re-enables the gyro and lets the
 * ship fall. It also checks that one step's velocity and spin match a spring-and-damper formula.
 * setData with data starts the grab, setData with null ends it, and each check follows
 * TestGame.tick.
 */
package org.alrolio.clockwork.content.forces;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronForceInducerData;
import org.alrolio.clockwork.content.physicalities.gyro.GyroShipControl;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.core.api.ships.properties.ShipPose;
import org.alrolio.core.api.world.ServerShips;
import org.alrolio.mod.common.assembly.ShipAssembler;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.junit.jupiter.api.Test;

/** O22: the gravitron's grab pulls and turns a ship through the physics step until it is released. */
class GravitronControllerTest {

    private final class_3218 level = TestGame.level();

    /**
     * Places stone from x 0 to length − 1 at y 100 and assembles those positions into one ship at
     * scale 1.0.
     */
    private LoadedServerShip ship(int length) {
        Set<class_2338> blocks = new LinkedHashSet<>();
        for (int x = 0; x < length; x++) {
            class_2338 pos = new class_2338(x, 100, 0);
            level.method_8652(pos, class_2246.field_10340.method_9564(), 3);
            blocks.add(pos);
        }
        return ShipAssembler.assembleToShip(level, blocks, 1.0);
    }

    @Test
    void grabHoldsTheShipAtTheTargetWithItsGyroOffUntilReleased() {
        LoadedServerShip ship = ship(1);
        GravitronController controller = GravitronController.Companion.getOrCreate(ship);
        Vector3dc target = new Vector3d(ship.getTransform().getPositionInWorld()).add(2, 3, 0);
        controller.setData(new GravitronForceInducerData(ship.getTransform().getPivot(), target, new Quaterniond()), ship);
        // Setting the grab turns on the gyro's override-disable flag; setting null below turns it
        // off again.
        assertTrue(GyroShipControl.Companion.getOrCreate(ship).getOverrideDisable());
        TestGame.tick(100);
        // Gravity keeps it g / P = 1/16 below the target.
        assertTrue(ship.getTransform().getPositionInWorld().distance(target) < 0.1, ship.getTransform().getPositionInWorld().toString());

        GravitronController.Companion.getOrCreate(ship).setData(null, ship);
        assertFalse(GyroShipControl.Companion.getOrCreate(ship).getOverrideDisable());
        TestGame.tick(5);
        // Released, the ship has only gravity acting for five ticks, leaving a downward speed
        // beyond 1.
        assertTrue(ship.getVelocity().y() < -1, ship.getVelocity().toString());
    }

    @Test
    void oneStepPullsByMassAndTurnsThroughTheInertiaOfATurnedLongShip() {
        LoadedServerShip ship = ship(3);
        ShipPose pose = ship.getTransform();
        // A quarter turn about Y lays the three-block ship along z, so its inertia in world space
        // differs by axis.
        Quaterniond yaw = new Quaterniond().rotateY(Math.PI / 2);
        ship.setTransform(new ShipPose(pose.getPositionInWorld(), yaw, pose.getScaling(), pose.getPivot()));
        Vector3d velocity = new Vector3d(1, 0, -2);
        Vector3d spin = new Vector3d(0.5, 0, 0.3);
        ship.setVelocity(velocity);
        ship.setAngularVelocity(spin);
        Vector3d grabbed = new Vector3d(pose.getPivot()).add(1, 0, 0);
        Vector3d ideal = ship.getTransform().getShipToWorld().transformPosition(grabbed, new Vector3d()).add(0.5, 0.25, 0);
        Quaterniond tilt = new Quaterniond().rotateX(0.3);
        GravitronController.Companion.getOrCreate(ship).setData(new GravitronForceInducerData(grabbed, ideal, tilt), ship);
        TestGame.tick(1);

        double dt = ServerShips.TICK_SECONDS;
        // Acceleration is 160 × offset − 20 × velocity + gravity, with no mass term: (80, 40, 0) −
        // (20, 0, −40) = (60, 40, 40) plus gravity, times dt, added to the old velocity.
        Vector3d expected = new Vector3d(0.5, 0.25, 0).mul(160).sub(new Vector3d(velocity).mul(20)).add(ServerShips.GRAVITY)
                .mul(dt).add(velocity);
        assertTrue(ship.getVelocity().equals(expected, 1e-6), ship.getVelocity() + " " + expected);
        // The turn asked for is the same angular acceleration about any axis, however the mass lies.
        Quaterniond toIdeal = new Quaterniond(tilt).mul(new Quaterniond(yaw).invert()).normalize();
        Vector3d turn = new Vector3d(toIdeal.x, toIdeal.y, toIdeal.z).mul(2 * 160).sub(new Vector3d(spin).mul(20)).mul(dt).add(spin);
        assertTrue(ship.getAngularVelocity().equals(turn, 1e-6), ship.getAngularVelocity() + " " + turn);
    }
}
