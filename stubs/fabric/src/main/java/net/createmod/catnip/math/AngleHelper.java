// Stand-in for Catnip (Create's library): angle conversions.
package net.createmod.catnip.math;

public class AngleHelper {

    /** Degrees to radians, as a float. */
    public static float rad(double angle) {
        if (angle == 0) {
            return 0;
        }
        return (float) (angle / 180 * Math.PI);
    }
}
