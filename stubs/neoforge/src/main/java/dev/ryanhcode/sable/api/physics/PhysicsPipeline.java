// Stand-in for Sable: the physics pipeline of one level: joints, and a plain integration step for the bodies.
package dev.ryanhcode.sable.api.physics;

import java.util.ArrayList;
import java.util.List;

import dev.ryanhcode.sable.api.physics.constraint.PhysicsConstraintConfiguration;
import dev.ryanhcode.sable.api.physics.constraint.PhysicsConstraintHandle;
import dev.ryanhcode.sable.api.physics.force.QueuedForceGroup;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3d;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * Not a physics engine: no gravity, no collisions. Queued impulses change the bodies' velocities, joints
 * set the velocities of the bodies they hold, the bodies move, and joints put them back in place.
 */
public class PhysicsPipeline {

    private final List<PhysicsConstraintHandle> constraints = new ArrayList<>();

    /**
     * Joins two bodies; either may be null for the world, not both. The second body is the one the joint
     * moves, or the first when the second is null.
     */
    public <T extends PhysicsConstraintHandle> T addConstraint(@Nullable ServerSubLevel first,
                                                              @Nullable ServerSubLevel second,
                                                              PhysicsConstraintConfiguration<T> configuration) {
        if (first == second) {
            throw new IllegalArgumentException("a constraint needs two different bodies");
        }
        if ((first != null && first.isRemoved()) || (second != null && second.isRemoved())) {
            throw new IllegalStateException("cannot constrain a removed sub-level");
        }
        T handle = second == null
                ? configuration.reversed().createHandle(this, null, first)
                : configuration.createHandle(this, first, second);
        constraints.add(handle);
        wake(first);
        wake(second);
        return handle;
    }

    public void removeConstraint(PhysicsConstraintHandle handle) {
        constraints.remove(handle);
    }

    public List<PhysicsConstraintHandle> getConstraints() {
        return constraints;
    }

    public void wakeUp(ServerSubLevel subLevel) {
        subLevel.getRigidBody().wakeUp();
    }

    private static void wake(@Nullable ServerSubLevel subLevel) {
        if (subLevel != null) {
            subLevel.getRigidBody().wakeUp();
        }
    }

    /** Applies an impulse given in the sub-level's frame: linear at the centre of mass, and angular. */
    public static void applyImpulse(ServerSubLevel subLevel, Vector3dc linear, Vector3dc angular) {
        MassData mass = subLevel.getMassTracker();
        if (mass.isInvalid()) {
            return;
        }
        Quaterniond orientation = subLevel.logicalPose().orientation();
        Vector3d deltaV = orientation.transform(new Vector3d(linear).div(mass.getMass()));
        Matrix3d inverseInertia = mass.getInertiaTensor().invert(new Matrix3d());
        Vector3d deltaW = orientation.transform(inverseInertia.transform(new Vector3d(angular)));
        if (deltaV.isFinite() && deltaW.isFinite()) {
            subLevel.getRigidBody().addVelocities(deltaV, deltaW);
        }
    }

    /** One physics step of {@code dt} seconds over the given bodies. */
    public void step(List<ServerSubLevel> bodies, double dt) {
        constraints.removeIf(handle -> !handle.isValid());
        for (ServerSubLevel body : bodies) {
            boolean pushed = false;
            for (QueuedForceGroup group : body.getQueuedForceGroups()) {
                if (!group.getForceTotal().isZero()) {
                    pushed = true;
                    applyImpulse(body, group.getForceTotal().getLinearImpulse(), group.getForceTotal().getTorqueImpulse());
                    group.getForceTotal().clear();
                }
            }
            if (pushed) {
                body.getRigidBody().wakeUp();
            } else {
                body.getRigidBody().countStill();
            }
        }
        for (PhysicsConstraintHandle handle : List.copyOf(constraints)) {
            handle.solveVelocity(dt);
        }
        for (ServerSubLevel body : bodies) {
            if (!body.getRigidBody().isSleeping() && !body.getMassTracker().isInvalid()) {
                integrate(body.logicalPose(), body.getRigidBody(), dt);
            }
        }
        for (PhysicsConstraintHandle handle : List.copyOf(constraints)) {
            handle.solvePosition();
        }
    }

    private static void integrate(Pose3d pose, RigidBodyHandle body, double dt) {
        pose.position().fma(dt, body.linearVelocity());
        Vector3dc spin = body.angularVelocity();
        double speed = spin.length();
        if (speed > 0.0) {
            Quaterniond turn = new Quaterniond().rotationAxis(speed * dt, spin.x() / speed, spin.y() / speed, spin.z() / speed);
            pose.orientation().premul(turn).normalize();
        }
    }
}
