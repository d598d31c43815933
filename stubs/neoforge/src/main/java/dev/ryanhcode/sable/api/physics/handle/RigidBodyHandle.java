// Stand-in for Sable: the rigid body of one sub-level, with its velocities and sleep state.
package dev.ryanhcode.sable.api.physics.handle;

import org.joml.Vector3d;
import org.joml.Vector3dc;

/** Velocities are in world space; the linear one is that of the centre of mass. */
public class RigidBodyHandle {

    /** Physics steps a body has to stay still before it sleeps. */
    private static final int STEPS_TO_SLEEP = 40;
    private static final double REST_SPEED_SQ = 1.0e-8;

    private final Vector3d linearVelocity = new Vector3d();
    private final Vector3d angularVelocity = new Vector3d();
    private boolean sleeping;
    private int stillSteps;

    public Vector3d getLinearVelocity(Vector3d dest) {
        return dest.set(linearVelocity);
    }

    public Vector3d getAngularVelocity(Vector3d dest) {
        return dest.set(angularVelocity);
    }

    public Vector3dc linearVelocity() {
        return linearVelocity;
    }

    public Vector3dc angularVelocity() {
        return angularVelocity;
    }

    public void setVelocities(Vector3dc linear, Vector3dc angular) {
        linearVelocity.set(linear);
        angularVelocity.set(angular);
    }

    public void addVelocities(Vector3dc linear, Vector3dc angular) {
        linearVelocity.add(linear);
        angularVelocity.add(angular);
    }

    public boolean isSleeping() {
        return sleeping;
    }

    public void wakeUp() {
        sleeping = false;
        stillSteps = 0;
    }

    /** Counts a step without impulses; a body that stays still long enough falls asleep. */
    public void countStill() {
        if (linearVelocity.lengthSquared() < REST_SPEED_SQ && angularVelocity.lengthSquared() < REST_SPEED_SQ) {
            sleeping = ++stillSteps >= STEPS_TO_SLEEP;
        } else {
            stillSteps = 0;
        }
    }
}
