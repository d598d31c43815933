// Stand-in for Minecraft: math helpers (Mth).
package net.minecraft;

public final class class_3532 {

    private class_3532() {
    }

    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }

    public static float method_15363(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double method_15350(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int method_15340(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /**
     * Exact Math.sin and Math.cos, unlike Minecraft's Mth, which reads a lookup table, so values
     * can differ slightly.
     */
    public static float method_15374(float radians) {
        return (float) Math.sin(radians);
    }

    public static float method_15362(float radians) {
        return (float) Math.cos(radians);
    }

    /** Catmull-Rom spline through p1 (at 0) and p2 (at 1), shaped by p0 and p3. */
    public static float method_41303(float t, float p0, float p1, float p2, float p3) {
        return 0.5F * (2 * p1 + (p2 - p0) * t + (2 * p0 - 5 * p1 + 4 * p2 - p3) * t * t + (3 * p1 - p0 - 3 * p2 + p3) * t * t * t);
    }

    public static float method_32750(class_5819 random, float min, float max) {
        return min + random.method_43057() * (max - min);
    }

    public static int method_32751(class_5819 random, int min, int max) {
        return min + random.method_43048(max - min + 1);
    }
}
