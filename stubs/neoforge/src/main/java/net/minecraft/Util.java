// Stand-in for Minecraft: general helpers.
package net.minecraft;

public final class Util {

    private Util() {
    }

    /** Milliseconds from a monotonic clock. */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
