// Stand-in for the older ship-physics core (org.alrolio.core): the pose of a ship, named from ship to world.
package org.alrolio.core.api.ships.properties;

import org.alrolio.core.api.bodies.properties.BodyTransform;

import org.joml.Matrix4dc;
import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * Ship space is the shipyard, where the ship's blocks stand in the level; the pivot is the ship-space point
 * that lands on the world position.
 */
public class ShipPose extends BodyTransform {

    public ShipPose(Vector3dc positionInWorld, Quaterniondc rotation, Vector3dc scaling, Vector3dc pivot) {
        super(positionInWorld, rotation, scaling, pivot);
    }

    public Vector3dc getPositionInWorld() {
        return getPosition();
    }

    public Vector3dc getPivot() {
        return getPositionInModel();
    }

    public Quaterniondc getShipToWorldRotation() {
        return getRotation();
    }

    public Matrix4dc getShipToWorld() {
        return getToWorld();
    }

    public Matrix4dc getWorldToShip() {
        return getToModel();
    }

    /** The pose t of the way from this one to next: positions and scales in a line, rotation along the sphere. */
    public ShipPose interpolate(ShipPose next, double t) {
        return new ShipPose(
                new Vector3d(getPositionInWorld()).lerp(next.getPositionInWorld(), t),
                new Quaterniond(getRotation()).slerp(next.getRotation(), t),
                new Vector3d(getScaling()).lerp(next.getScaling(), t),
                new Vector3d(getPivot()).lerp(next.getPivot(), t));
    }
}
