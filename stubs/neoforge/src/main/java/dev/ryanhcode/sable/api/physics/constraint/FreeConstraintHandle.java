// Stand-in for Sable: the handle of a free joint; only its motors act.
package dev.ryanhcode.sable.api.physics.constraint;

import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.jetbrains.annotations.Nullable;
import org.joml.AxisAngle4d;
import org.joml.Quaterniond;
import org.joml.Vector3d;

public class FreeConstraintHandle extends PhysicsConstraintHandle {

    private final FreeConstraintConfiguration config;

    public FreeConstraintHandle(PhysicsPipeline pipeline, @Nullable ServerSubLevel base, ServerSubLevel moved,
                                FreeConstraintConfiguration config) {
        super(pipeline, base, moved);
        this.config = config;
    }

    /**
     * Each axis with a motor is driven on its own: the offset of the moved body's joint point and the
     * rotation vector between the two joint frames are read along the base's joint axes.
     */
    @Override
    public void solveVelocity(double dt) {
        Quaterniond baseFrame = baseOrientation().mul(config.frame());
        Quaterniond movedFrame = new Quaterniond(moved.logicalPose().orientation()).mul(config.frame());

        Vector3d baseWorld = baseToWorld(config.pos1());
        Vector3d movedWorld = moved.logicalPose().transformPosition(config.pos2(), new Vector3d());
        Vector3d offset = baseFrame.transformInverse(new Vector3d(movedWorld).sub(baseWorld));
        Vector3d movedSpin = moved.getRigidBody().getAngularVelocity(new Vector3d());
        Vector3d arm = new Vector3d(movedWorld).sub(moved.logicalPose().position());
        Vector3d pointVelocity = new Vector3d(movedSpin).cross(arm).add(moved.getRigidBody().linearVelocity())
                .sub(baseVelocityAt(baseWorld));
        Vector3d linearRate = baseFrame.transformInverse(pointVelocity);

        Quaterniond relative = baseFrame.conjugate(new Quaterniond()).mul(movedFrame);
        if (relative.w < 0.0) {
            relative.set(-relative.x, -relative.y, -relative.z, -relative.w);
        }
        AxisAngle4d axisAngle = new AxisAngle4d().set(relative);
        Vector3d rotation = new Vector3d(axisAngle.x, axisAngle.y, axisAngle.z).mul(axisAngle.angle);
        Vector3d angularRate = baseFrame.transformInverse(new Vector3d(movedSpin).sub(baseAngularVelocity()));

        Vector3d linearChange = new Vector3d();
        Vector3d angularChange = new Vector3d();
        for (ConstraintJointAxis axis : ConstraintJointAxis.values()) {
            Motor motor = motors.get(axis);
            if (motor == null) {
                continue;
            }
            int i = axis.component();
            Vector3d worldAxis = baseFrame.transform(new Vector3d().setComponent(i, 1.0));
            if (axis.isAngular()) {
                double rate = angularRate.get(i);
                double next = motor.drive(rate, wrap(motor.target() - rotation.get(i)), movedInertiaAbout(worldAxis), dt);
                angularChange.fma(next - rate, worldAxis);
            } else {
                double rate = linearRate.get(i);
                double next = motor.drive(rate, motor.target() - offset.get(i), movedMass(), dt);
                linearChange.fma(next - rate, worldAxis);
            }
        }
        moved.getRigidBody().addVelocities(linearChange, angularChange);
    }
}
