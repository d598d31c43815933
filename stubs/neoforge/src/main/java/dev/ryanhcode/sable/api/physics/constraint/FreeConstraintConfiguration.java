// Stand-in for Sable: a joint that holds nothing by itself; its motors pull each axis toward a target.
package dev.ryanhcode.sable.api.physics.constraint;

import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/** {@code frame} turns the joint's axes into each body's frame; the points are the joint's origin on each body. */
public record FreeConstraintConfiguration(Vector3dc pos1, Vector3dc pos2, Quaterniondc frame)
        implements PhysicsConstraintConfiguration<FreeConstraintHandle> {

    public FreeConstraintConfiguration {
        pos1 = new Vector3d(pos1);
        pos2 = new Vector3d(pos2);
        frame = new Quaterniond(frame);
    }

    @Override
    public FreeConstraintHandle createHandle(PhysicsPipeline pipeline, @Nullable ServerSubLevel base, ServerSubLevel moved) {
        return new FreeConstraintHandle(pipeline, base, moved, this);
    }

    @Override
    public FreeConstraintConfiguration reversed() {
        return new FreeConstraintConfiguration(pos2, pos1, frame);
    }
}
