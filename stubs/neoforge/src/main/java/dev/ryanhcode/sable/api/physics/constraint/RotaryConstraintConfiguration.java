// Stand-in for Sable: a hinge joint, with the hinge point and axis given on each body.
package dev.ryanhcode.sable.api.physics.constraint;

import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public record RotaryConstraintConfiguration(Vector3dc pos1, Vector3dc pos2, Vector3dc axis1, Vector3dc axis2)
        implements PhysicsConstraintConfiguration<RotaryConstraintHandle> {

    public RotaryConstraintConfiguration {
        pos1 = new Vector3d(pos1);
        pos2 = new Vector3d(pos2);
        axis1 = new Vector3d(axis1).normalize();
        axis2 = new Vector3d(axis2).normalize();
    }

    @Override
    public RotaryConstraintHandle createHandle(PhysicsPipeline pipeline, @Nullable ServerSubLevel base, ServerSubLevel moved) {
        return new RotaryConstraintHandle(pipeline, base, moved, this);
    }

    @Override
    public RotaryConstraintConfiguration reversed() {
        return new RotaryConstraintConfiguration(pos2, pos1, axis2, axis1);
    }
}
