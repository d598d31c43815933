// Stand-in for Sable: a pose that can be changed.
package dev.ryanhcode.sable.companion.math;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class Pose3d implements Pose3dc {

    private final Vector3d position = new Vector3d();
    private final Vector3d rotationPoint = new Vector3d();
    private final Quaterniond orientation = new Quaterniond();

    @Override
    public Vector3d position() {
        return position;
    }

    @Override
    public Vector3d rotationPoint() {
        return rotationPoint;
    }

    @Override
    public Quaterniond orientation() {
        return orientation;
    }
}
