// Stand-in for Sable: the impulses of one force group queued on a sub-level until the next physics step.
package dev.ryanhcode.sable.api.physics.force;

import java.util.ArrayList;
import java.util.List;

import dev.ryanhcode.sable.api.physics.mass.MassData;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public class QueuedForceGroup {

    /** One point impulse as it was applied, both vectors in the sub-level's frame. */
    public record PointForce(Vector3dc position, Vector3dc impulse) {
    }

    private final ForceGroup group;
    private final MassData mass;
    private final ForceTotal forceTotal = new ForceTotal();
    private final List<PointForce> recorded = new ArrayList<>();

    public QueuedForceGroup(ForceGroup group, MassData mass) {
        this.group = group;
        this.mass = mass;
    }

    public ForceGroup getGroup() {
        return group;
    }

    public ForceTotal getForceTotal() {
        return forceTotal;
    }

    /** Adds the impulse and its torque about the centre of mass to the total, and records it. */
    public void applyAndRecordPointForce(Vector3dc position, Vector3dc impulse) {
        forceTotal.applyLinearImpulse(impulse);
        forceTotal.applyTorqueImpulse(new Vector3d(position).sub(mass.getCenterOfMass()).cross(impulse));
        recorded.add(new PointForce(new Vector3d(position), new Vector3d(impulse)));
    }

    /** The point impulses applied since the last game tick began. */
    public List<PointForce> getRecordedPointForces() {
        return recorded;
    }

    public void clearRecorded() {
        recorded.clear();
    }
}
