// Stand-in for Minecraft: helpers that make keyframe values (KeyframeAnimations).
package net.minecraft;

import org.joml.Vector3f;

public final class class_7187 {

    private class_7187() {
    }

    public static Vector3f method_41823(float x, float y, float z) {
        return new Vector3f(x, y, z);
    }

    /** Degrees in, radians kept. */
    public static Vector3f method_41829(float x, float y, float z) {
        return new Vector3f((float) Math.toRadians(x), (float) Math.toRadians(y), (float) Math.toRadians(z));
    }

    public static Vector3f method_41822(double x, double y, double z) {
        return new Vector3f((float) x, (float) y, (float) z);
    }
}
