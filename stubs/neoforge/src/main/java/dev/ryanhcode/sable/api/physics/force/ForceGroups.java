// Stand-in for Sable: the force groups that Sable registers.
package dev.ryanhcode.sable.api.physics.force;

import java.util.function.Supplier;

public final class ForceGroups {

    public static final Supplier<ForceGroup> PROPULSION = register("propulsion");
    public static final Supplier<ForceGroup> BALLOON_LIFT = register("balloon_lift");
    public static final Supplier<ForceGroup> MAGNETIC_FORCE = register("magnetic_force");

    private ForceGroups() {
    }

    private static Supplier<ForceGroup> register(String name) {
        ForceGroup group = new ForceGroup(name);
        return () -> group;
    }
}
