// Stand-in for Sable: a read-only pose (position, rotation point and orientation).
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * Maps local points to world points as {@code position + orientation * (local - rotationPoint)}: the
 * rotation point is the local point that sits at {@code position} in the world.
 */
public interface Pose3dc {

    Vector3dc position();

    Vector3dc rotationPoint();

    Quaterniondc orientation();

    /** Transforms {@code point} in place. */
    default Vector3d transformPosition(Vector3d point) {
        return transformPosition(point, point);
    }

    default Vector3d transformPosition(Vector3dc point, Vector3d dest) {
        return orientation().transform(dest.set(point).sub(rotationPoint())).add(position());
    }

    default Vec3 transformPosition(Vec3 point) {
        Vector3d result = transformPosition(new Vector3d(point.x, point.y, point.z));
        return new Vec3(result.x, result.y, result.z);
    }

    default Vector3d transformPositionInverse(Vector3dc point, Vector3d dest) {
        return orientation().transformInverse(dest.set(point).sub(position())).add(rotationPoint());
    }

    /** Rotates {@code normal} in place; the translation does not apply to directions. */
    default Vector3d transformNormal(Vector3d normal) {
        return orientation().transform(normal);
    }

    default Vector3d transformNormal(Vector3dc normal, Vector3d dest) {
        return orientation().transform(normal, dest);
    }

    default Vec3 transformNormal(Vec3 normal) {
        Vector3d result = transformNormal(new Vector3d(normal.x, normal.y, normal.z));
        return new Vec3(result.x, result.y, result.z);
    }

    default Vector3d transformNormalInverse(Vector3d normal) {
        return orientation().transformInverse(normal);
    }

    default Vector3d transformNormalInverse(Vector3dc normal, Vector3d dest) {
        return orientation().transformInverse(normal, dest);
    }
}
