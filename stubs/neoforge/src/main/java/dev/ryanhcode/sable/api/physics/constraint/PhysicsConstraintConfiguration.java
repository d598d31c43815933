// Stand-in for Sable: the description of a joint, from which the pipeline makes its handle.
package dev.ryanhcode.sable.api.physics.constraint;

import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.jetbrains.annotations.Nullable;

/**
 * The first body's values are in its own frame, or in the world when it is null; the second body's are in
 * its own frame.
 */
public interface PhysicsConstraintConfiguration<T extends PhysicsConstraintHandle> {

    /** The handle that holds {@code moved} to {@code base} (the world when null). */
    T createHandle(PhysicsPipeline pipeline, @Nullable ServerSubLevel base, ServerSubLevel moved);

    /** The same joint seen from the second body, for when the first one is the one that moves. */
    PhysicsConstraintConfiguration<T> reversed();
}
