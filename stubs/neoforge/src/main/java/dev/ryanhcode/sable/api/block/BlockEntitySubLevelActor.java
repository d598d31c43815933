// Stand-in for Sable: a block entity that takes part in the physics step of the sub-level it is on.
package dev.ryanhcode.sable.api.block;

import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import org.jetbrains.annotations.Nullable;

public interface BlockEntitySubLevelActor {

    /** Called on every physics step of the sub-level whose plot holds this block entity. */
    default void sable$physicsTick(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep) {
    }

    /** Other sub-levels that this block entity links its own sub-level to, or null for none. */
    @Nullable
    default Iterable<SubLevel> sable$getConnectionDependencies() {
        return null;
    }
}
