// Stand-in for Mojang's math helpers: the six signed unit axes as rotation factories.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {

    Axis XP = angle -> new Quaternionf().rotationAxis(angle, 1f, 0f, 0f);
    Axis XN = angle -> new Quaternionf().rotationAxis(angle, -1f, 0f, 0f);
    Axis YP = angle -> new Quaternionf().rotationAxis(angle, 0f, 1f, 0f);
    Axis YN = angle -> new Quaternionf().rotationAxis(angle, 0f, -1f, 0f);
    Axis ZP = angle -> new Quaternionf().rotationAxis(angle, 0f, 0f, 1f);
    Axis ZN = angle -> new Quaternionf().rotationAxis(angle, 0f, 0f, -1f);

    /** A rotation by {@code radians} about this axis. */
    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
