// Stand-in for Sable: a joint that holds two bodies (or a body and the world) fast to each other.
package dev.ryanhcode.sable.api.physics.constraint;

import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.Vector3d;

public class FixedConstraintHandle extends PhysicsConstraintHandle {

    private final FixedConstraintConfiguration config;

    public FixedConstraintHandle(PhysicsPipeline pipeline, @Nullable ServerSubLevel base, ServerSubLevel moved,
                                 FixedConstraintConfiguration config) {
        super(pipeline, base, moved);
        this.config = config;
    }

    /** The moved body takes the base's motion; fixed to the world it stands still. */
    @Override
    public void solveVelocity(double dt) {
        Vector3d linear = baseVelocityAt(moved.logicalPose().position());
        moved.getRigidBody().setVelocities(linear, baseAngularVelocity());
    }

    @Override
    public void solvePosition() {
        Quaterniond orientation = baseOrientation().mul(config.orientation());
        moved.logicalPose().orientation().set(orientation).normalize();
        joinPoints(config.pos1(), config.pos2());
    }
}
