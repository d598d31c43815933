// Stand-in for Minecraft: an item lying in the level (ItemEntity).
package net.minecraft;

public class class_1542 extends class_1297 {

    private final class_1799 stack;
    private int pickupDelay;

    public class_1542(class_1937 level, double x, double y, double z, class_1799 stack) {
        super(level);
        this.stack = stack;
        // No random starting motion, unlike Minecraft's ItemEntity.
        method_5814(x, y, z);
    }

    public class_1799 method_6983() {
        return stack;
    }

    public void method_6988() {
        pickupDelay = 10;
    }

    public int getPickupDelay() {
        return pickupDelay;
    }
}
