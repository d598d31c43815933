// Stand-in for Sable: a hinge; the moved body turns about one axis only, driven by the motor on DEFAULT_AXIS.
package dev.ryanhcode.sable.api.physics.constraint;

import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * The hinge angle is zero when the moved body is turned by the shortest rotation that lays its axis on the
 * base's axis, so a body that was assembled unturned starts at zero.
 */
public class RotaryConstraintHandle extends PhysicsConstraintHandle {

    /** The hinge axis is the joint's x axis. */
    public static final ConstraintJointAxis DEFAULT_AXIS = ConstraintJointAxis.ANGULAR_X;

    private final RotaryConstraintConfiguration config;
    /** Turns the moved body's axis onto the base's axis. */
    private final Quaterniond axisAlignment;

    public RotaryConstraintHandle(PhysicsPipeline pipeline, @Nullable ServerSubLevel base, ServerSubLevel moved,
                                  RotaryConstraintConfiguration config) {
        super(pipeline, base, moved);
        this.config = config;
        this.axisAlignment = new Quaterniond().rotationTo(config.axis2(), config.axis1());
    }

    /** The current hinge angle in radians, from the two bodies' orientations. */
    public double getAngle() {
        Quaterniond twist = baseOrientation().conjugate()
                .mul(moved.logicalPose().orientation())
                .mul(axisAlignment.conjugate(new Quaterniond()));
        Vector3dc axis = config.axis1();
        double along = twist.x * axis.x() + twist.y * axis.y() + twist.z * axis.z();
        return wrap(2.0 * Math.atan2(along, twist.w));
    }

    @Override
    public void solveVelocity(double dt) {
        Vector3d axis = baseOrientation().transform(new Vector3d(config.axis1()));
        Vector3d baseSpin = baseAngularVelocity();
        Vector3d spin = moved.getRigidBody().getAngularVelocity(new Vector3d());
        double rate = spin.sub(baseSpin).dot(axis);
        Motor motor = motors.get(DEFAULT_AXIS);
        if (motor != null) {
            rate = motor.drive(rate, wrap(motor.target() - getAngle()), movedInertiaAbout(axis), dt);
        }
        // Only the turn about the hinge survives; the centre of mass circles the hinge point.
        Vector3d angular = new Vector3d(axis).mul(rate).add(baseSpin);
        Vector3d hinge = baseToWorld(config.pos1());
        Vector3d arm = new Vector3d(moved.logicalPose().position()).sub(hinge);
        Vector3d linear = new Vector3d(angular).cross(arm).add(baseVelocityAt(hinge));
        moved.getRigidBody().setVelocities(linear, angular);
    }

    @Override
    public void solvePosition() {
        double angle = getAngle();
        Quaterniond orientation = baseOrientation()
                .mul(new Quaterniond().rotationAxis(angle, config.axis1().x(), config.axis1().y(), config.axis1().z()))
                .mul(axisAlignment);
        moved.logicalPose().orientation().set(orientation).normalize();
        joinPoints(config.pos1(), config.pos2());
    }
}
