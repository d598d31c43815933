// Stand-in for Sable: a fixed joint, with the second body's orientation relative to the first.
package dev.ryanhcode.sable.api.physics.constraint;

import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/** {@code pos1} on the first body and {@code pos2} on the second stay together. */
public record FixedConstraintConfiguration(Vector3dc pos1, Vector3dc pos2, Quaterniondc orientation)
        implements PhysicsConstraintConfiguration<FixedConstraintHandle> {

    public FixedConstraintConfiguration {
        pos1 = new Vector3d(pos1);
        pos2 = new Vector3d(pos2);
        orientation = new Quaterniond(orientation);
    }

    @Override
    public FixedConstraintHandle createHandle(PhysicsPipeline pipeline, @Nullable ServerSubLevel base, ServerSubLevel moved) {
        return new FixedConstraintHandle(pipeline, base, moved, this);
    }

    @Override
    public FixedConstraintConfiguration reversed() {
        return new FixedConstraintConfiguration(pos2, pos1, orientation.conjugate(new Quaterniond()));
    }
}
