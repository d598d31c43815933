// Stand-in for Sable: the summed linear and angular impulse of one force group, in the sub-level's frame.
package dev.ryanhcode.sable.api.physics.force;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public class ForceTotal {

    private final Vector3d linearImpulse = new Vector3d();
    private final Vector3d torqueImpulse = new Vector3d();

    public void applyLinearImpulse(Vector3dc impulse) {
        linearImpulse.add(impulse);
    }

    public void applyTorqueImpulse(Vector3dc impulse) {
        torqueImpulse.add(impulse);
    }

    public Vector3dc getLinearImpulse() {
        return linearImpulse;
    }

    public Vector3dc getTorqueImpulse() {
        return torqueImpulse;
    }

    public boolean isZero() {
        return linearImpulse.lengthSquared() == 0.0 && torqueImpulse.lengthSquared() == 0.0;
    }

    public void clear() {
        linearImpulse.zero();
        torqueImpulse.zero();
    }
}
