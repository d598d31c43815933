// Stand-in for Catnip: colour helpers on packed ARGB ints.
package net.createmod.catnip.theme;

public final class Color {

    private Color() {
    }

    /** Blends each channel (alpha included) from {@code from} at 0 to {@code to} at 1. */
    public static int mixColors(int from, int to, float weight) {
        int mixed = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xFF;
            int b = to >>> shift & 0xFF;
            mixed |= ((int) (a + (b - a) * weight) & 0xFF) << shift;
        }
        return mixed;
    }
}
