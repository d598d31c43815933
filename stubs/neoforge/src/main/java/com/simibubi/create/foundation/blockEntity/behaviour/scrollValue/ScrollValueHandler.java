// Stand-in for Create: the client side of value scrolling; it turns the wrench cog shown while a
// player scrolls.
package com.simibubi.create.foundation.blockEntity.behaviour.scrollValue;

public class ScrollValueHandler {

    /** Degrees the cog turns per scroll step. */
    private static final float DEGREES_PER_SCROLL = 22.5f;

    private static float lastCog;
    private static float cog;

    /** One scroll step in the given direction (+1 or -1). */
    public static void scrolled(int delta) {
        cog += delta * DEGREES_PER_SCROLL;
    }

    /** Called each client tick: the shown angle catches up with the scrolled one. */
    public static void tick() {
        lastCog = cog;
    }

    /** The cog angle between the last two ticks. */
    public static float getScroll(float partialTicks) {
        return lastCog + (cog - lastCog) * partialTicks;
    }
}
