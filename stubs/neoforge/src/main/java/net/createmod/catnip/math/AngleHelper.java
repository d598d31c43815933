// Stand-in for Catnip (Create's library): angle conversions and interpolation.
package net.createmod.catnip.math;

import net.minecraft.core.Direction;

public class AngleHelper {

    /**
     * The angle in degrees, turning right-handed about +Y, that carries south (+Z) onto
     * {@code direction}: south 0, east 90, north 180, west 270; vertical faces give 0.
     */
    public static float horizontalAngle(Direction direction) {
        if (direction.getAxis().isVertical()) {
            return 0;
        }
        return (float) Math.toDegrees(Math.atan2(direction.getStepX(), direction.getStepZ())) + (direction == Direction.WEST ? 360 : 0);
    }

    /** The pitch in degrees: -90 for up, 90 for down, 0 for horizontal faces. */
    public static float verticalAngle(Direction direction) {
        return direction == Direction.UP ? -90 : direction == Direction.DOWN ? 90 : 0;
    }

    public static float rad(double angle) {
        if (angle == 0) {
            return 0;
        }
        return (float) (angle / 180 * Math.PI);
    }

    /** Interpolates between two angles in degrees along the shorter way round. */
    public static double angleLerp(double pct, double current, double target) {
        return current + getShortestAngleDiff(current, target) * pct;
    }

    /** The signed difference from {@code current} to {@code target}, in (-180, 180]. */
    private static double getShortestAngleDiff(double current, double target) {
        current = current % 360;
        target = target % 360;
        return (((target - current) % 360) + 540) % 360 - 180;
    }
}
