// Stand-in for Catnip: the client's animation clock, in ticks plus the fraction of the current tick.
package net.createmod.catnip.animation;

import net.minecraft.class_1936;

public final class AnimationTickHolder {

    private static int ticks;
    private static float partialTicks;

    private AnimationTickHolder() {
    }

    /** Advances the clock by one client tick. */
    public static void tick() {
        ticks++;
        partialTicks = 0;
    }

    /** Sets how far the frame being drawn lies into the current tick, 0 to 1. */
    public static void setPartialTicks(float partial) {
        partialTicks = partial;
    }

    public static int getTicks() {
        return ticks;
    }

    public static float getPartialTicks() {
        return partialTicks;
    }

    /** One clock serves every level the client shows. */
    public static float getRenderTime(class_1936 level) {
        return ticks + partialTicks;
    }
}
