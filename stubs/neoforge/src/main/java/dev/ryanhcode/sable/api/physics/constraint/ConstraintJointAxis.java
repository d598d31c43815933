// Stand-in for Sable: the six degrees of freedom of a joint, in the joint's frame.
package dev.ryanhcode.sable.api.physics.constraint;

public enum ConstraintJointAxis {
    LINEAR_X(0, false),
    LINEAR_Y(1, false),
    LINEAR_Z(2, false),
    ANGULAR_X(0, true),
    ANGULAR_Y(1, true),
    ANGULAR_Z(2, true);

    public static final ConstraintJointAxis[] LINEAR = {LINEAR_X, LINEAR_Y, LINEAR_Z};
    public static final ConstraintJointAxis[] ANGULAR = {ANGULAR_X, ANGULAR_Y, ANGULAR_Z};

    private final int component;
    private final boolean angular;

    ConstraintJointAxis(int component, boolean angular) {
        this.component = component;
        this.angular = angular;
    }

    /** 0, 1 or 2 for x, y or z. */
    public int component() {
        return component;
    }

    public boolean isAngular() {
        return angular;
    }
}
