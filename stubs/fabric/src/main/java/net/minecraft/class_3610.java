// Stand-in for Minecraft: the fluid in a block (FluidState): none, or water (source or flowing).
package net.minecraft;

public final class class_3610 {

    public static final class_3610 EMPTY = new class_3610(false, false);
    public static final class_3610 WATER_SOURCE = new class_3610(true, true);
    public static final class_3610 WATER_FLOWING = new class_3610(true, false);

    private final boolean water;
    private final boolean source;

    private class_3610(boolean water, boolean source) {
        this.water = water;
        this.source = source;
    }

    public boolean method_15769() {
        return !water;
    }

    public boolean method_15771() {
        return source;
    }

    public boolean isWater() {
        return water;
    }
}
