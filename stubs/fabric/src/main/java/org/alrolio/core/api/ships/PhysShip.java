// Stand-in for the older ship-physics core (org.alrolio.core): a ship during one physics step, taking forces and torques.
package org.alrolio.core.api.ships;

import org.alrolio.core.api.ships.properties.ShipPose;

import org.joml.Matrix3d;
import org.joml.Matrix3dc;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * Forces and torques are summed over the step and then integrated plainly (semi-implicit Euler): velocities
 * first, then the pose from the new velocities.
 */
public class PhysShip {

    private final LoadedServerShip ship;
    private final Matrix3dc momentOfInertia;
    private final Vector3d force = new Vector3d();
    private final Vector3d torque = new Vector3d();

    public PhysShip(LoadedServerShip ship) {
        this.ship = ship;
        this.momentOfInertia = ship.getMomentOfInertia();
    }

    public ShipPose getTransform() {
        return ship.getTransform();
    }

    public Vector3dc getVelocity() {
        return ship.getVelocity();
    }

    public Vector3dc getAngularVelocity() {
        return ship.getAngularVelocity();
    }

    public double getMass() {
        return ship.getMass();
    }

    /** Ship space, about the pivot. */
    public Matrix3dc getMomentOfInertia() {
        return momentOfInertia;
    }

    /** A world-space force through the ship's pivot, so it turns nothing. */
    public void applyWorldForceToBodyPos(Vector3dc worldForce) {
        force.add(worldForce);
    }

    public void applyWorldTorque(Vector3dc worldTorque) {
        torque.add(worldTorque);
    }

    /** Applies the summed force and torque, plus gravity, for dt seconds. */
    public void integrate(Vector3dc gravity, double dt) {
        double mass = getMass();
        if (mass <= 0.0) {
            return;
        }
        ShipPose pose = ship.getTransform();
        ship.setVelocity(new Vector3d(force).div(mass).add(gravity).mul(dt).add(ship.getVelocity()));

        Matrix3d rotation = new Matrix3d().rotation(pose.getShipToWorldRotation());
        Matrix3d worldInertia = new Matrix3d(rotation).mul(momentOfInertia).mul(new Matrix3d(rotation).transpose());
        Vector3d angularAcceleration = worldInertia.invert().transform(new Vector3d(torque));
        ship.setAngularVelocity(angularAcceleration.mul(dt).add(ship.getAngularVelocity()));

        Vector3dc omega = ship.getAngularVelocity();
        Quaterniond orientation = new Quaterniond(pose.getShipToWorldRotation());
        double angle = omega.length() * dt;
        if (angle > 0.0) {
            Vector3d axis = new Vector3d(omega).normalize();
            orientation.premul(new Quaterniond().rotationAxis(angle, axis.x, axis.y, axis.z)).normalize();
        }
        Vector3d position = new Vector3d(ship.getVelocity()).mul(dt).add(pose.getPositionInWorld());
        ship.setTransform(new ShipPose(position, orientation, pose.getScaling(), pose.getPivot()));
    }
}
