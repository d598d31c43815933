// Stand-in for the older ship-physics core (org.alrolio.core): where a body stands, as its physics sees it.
package org.alrolio.core.api.bodies.properties;

import org.joml.Vector3dc;

/** A snapshot of the body's pose. */
public class Kinematics {

    private final BodyTransform transform;

    public Kinematics(BodyTransform transform) {
        this.transform = transform;
    }

    /** The model-space point that the body's world position stands for. */
    public Vector3dc getPositionInModel() {
        return transform.getPositionInModel();
    }
}
