// Stand-in for the older ship-physics core (org.alrolio.core): the pose of a rigid body.
package org.alrolio.core.api.bodies.properties;

import org.joml.Matrix4d;
import org.joml.Matrix4dc;
import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * The body's model space is mapped to the world by scaling and rotating about {@code positionInModel}, which
 * then lands on {@code position}. Transforms are values: a body gets a new one when it moves.
 */
public class BodyTransform {

    private final Vector3dc position;
    private final Quaterniondc rotation;
    private final Vector3dc scaling;
    private final Vector3dc positionInModel;
    private final Matrix4dc toWorld;
    private final Matrix4dc toModel;

    public BodyTransform(Vector3dc position, Quaterniondc rotation, Vector3dc scaling, Vector3dc positionInModel) {
        this.position = new Vector3d(position);
        this.rotation = new Quaterniond(rotation);
        this.scaling = new Vector3d(scaling);
        this.positionInModel = new Vector3d(positionInModel);
        this.toWorld = new Matrix4d().translate(position).rotate(rotation).scale(scaling)
                .translate(-positionInModel.x(), -positionInModel.y(), -positionInModel.z());
        this.toModel = new Matrix4d(toWorld).invertAffine();
    }

    public Vector3dc getPosition() {
        return position;
    }

    public Quaterniondc getRotation() {
        return rotation;
    }

    public Vector3dc getScaling() {
        return scaling;
    }

    public Vector3dc getPositionInModel() {
        return positionInModel;
    }

    public Matrix4dc getToWorld() {
        return toWorld;
    }

    public Matrix4dc getToModel() {
        return toModel;
    }
}
