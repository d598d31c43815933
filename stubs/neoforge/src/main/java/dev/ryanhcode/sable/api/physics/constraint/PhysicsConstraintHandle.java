// Stand-in for Sable: a live joint between two bodies (or a body and the world), with motors per axis.
package dev.ryanhcode.sable.api.physics.constraint;

import java.util.EnumMap;
import java.util.Map;

import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * The joint pulls the moved body onto the base, which it does not push back: the base is the world or
 * a body that goes its own way.
 */
public abstract class PhysicsConstraintHandle {

    /**
     * A motor drives one axis toward {@code target}. Without {@code spring} the stiffness and damping
     * are a force per unit of error and of speed; with it they act on the acceleration directly.
     * A {@code maxForce} of zero or less sets no limit.
     */
    public record Motor(double target, double stiffness, double damping, boolean spring, double maxForce) {

        /** The axis rate after one implicit spring-damper step toward the target. */
        public double drive(double rate, double error, double inertia, double dt) {
            double scale = spring ? 1.0 : 1.0 / inertia;
            double k = stiffness * scale;
            double c = damping * scale;
            double next = (rate + dt * k * error) / (1.0 + dt * c + dt * dt * k);
            if (maxForce > 0.0) {
                double force = (next - rate) * inertia / dt;
                next = rate + Math.max(-maxForce, Math.min(maxForce, force)) * dt / inertia;
            }
            return next;
        }
    }

    private final PhysicsPipeline pipeline;
    @Nullable
    protected final ServerSubLevel base;
    protected final ServerSubLevel moved;
    protected final Map<ConstraintJointAxis, Motor> motors = new EnumMap<>(ConstraintJointAxis.class);
    private boolean contactsEnabled = true;
    private boolean removed;

    protected PhysicsConstraintHandle(PhysicsPipeline pipeline, @Nullable ServerSubLevel base, ServerSubLevel moved) {
        this.pipeline = pipeline;
        this.base = base;
        this.moved = moved;
    }

    public boolean isValid() {
        return !removed && !moved.isRemoved() && (base == null || !base.isRemoved());
    }

    public void remove() {
        removed = true;
        pipeline.removeConstraint(this);
    }

    /** Recorded only: the stand-in has no collisions. */
    public void setContactsEnabled(boolean enabled) {
        contactsEnabled = enabled;
    }

    public boolean areContactsEnabled() {
        return contactsEnabled;
    }

    public void setMotor(ConstraintJointAxis axis, double target, double stiffness, double damping, boolean spring,
                         double maxForce) {
        motors.put(axis, new Motor(target, stiffness, damping, spring, maxForce));
    }

    @Nullable
    public Motor getMotor(ConstraintJointAxis axis) {
        return motors.get(axis);
    }

    @Nullable
    public ServerSubLevel getBase() {
        return base;
    }

    public ServerSubLevel getMoved() {
        return moved;
    }

    /** Sets the moved body's velocities for this step, before the bodies move. */
    public abstract void solveVelocity(double dt);

    /** Puts the moved body back where the joint allows it, after the bodies moved. */
    public void solvePosition() {
    }

    protected Quaterniond baseOrientation() {
        return base == null ? new Quaterniond() : new Quaterniond(base.logicalPose().orientation());
    }

    protected Vector3d baseToWorld(Vector3dc local) {
        return base == null ? new Vector3d(local) : base.logicalPose().transformPosition(local, new Vector3d());
    }

    protected Vector3d baseAngularVelocity() {
        return base == null ? new Vector3d() : base.getRigidBody().getAngularVelocity(new Vector3d());
    }

    /** Velocity of the base at a world point. */
    protected Vector3d baseVelocityAt(Vector3dc worldPoint) {
        if (base == null) {
            return new Vector3d();
        }
        Vector3d arm = new Vector3d(worldPoint).sub(base.logicalPose().position());
        return baseAngularVelocity().cross(arm).add(base.getRigidBody().linearVelocity());
    }

    /** The moved body's moment of inertia about a world axis; 1 when it has none yet. */
    protected double movedInertiaAbout(Vector3dc worldAxis) {
        Vector3d local = moved.logicalPose().transformNormalInverse(worldAxis, new Vector3d()).normalize();
        double inertia = moved.getMassTracker().getInertiaTensor().transform(local, new Vector3d()).dot(local);
        return Double.isFinite(inertia) && inertia > 0.0 ? inertia : 1.0;
    }

    protected double movedMass() {
        double mass = moved.getMassTracker().getMass();
        return Double.isFinite(mass) && mass > 0.0 ? mass : 1.0;
    }

    /** Moves the moved body so that its local point lands on the base's point. */
    protected void joinPoints(Vector3dc baseLocal, Vector3dc movedLocal) {
        Vector3d gap = baseToWorld(baseLocal).sub(moved.logicalPose().transformPosition(movedLocal, new Vector3d()));
        moved.logicalPose().position().add(gap);
    }

    /** Wraps an angle into [-pi, pi). */
    protected static double wrap(double radians) {
        double wrapped = (radians + Math.PI) % (2.0 * Math.PI);
        return (wrapped < 0.0 ? wrapped + 2.0 * Math.PI : wrapped) - Math.PI;
    }
}
