// Stand-in for Minecraft: the vanilla blocks the mod names (Blocks).
package net.minecraft;

public final class class_2246 {

    public static final class_2248 field_10124 = class_2378.method_10230(class_7923.field_41175, new class_2960("air"),
            new class_2189(class_4970.class_2251.method_9637().method_9634()));
    public static final class_2248 field_10340 = class_2378.method_10230(class_7923.field_41175, new class_2960("stone"),
            new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6.0F)));
    public static final class_2248 field_9987 = class_2378.method_10230(class_7923.field_41175, new class_2960("bedrock"),
            new class_2248(class_4970.class_2251.method_9637().method_9629(-1.0F, 3600000.0F)));
    /** A still water source: no collision, its fluid water. */
    public static final class_2248 field_10382 = class_2378.method_10230(class_7923.field_41175, new class_2960("water"),
            new class_2248(class_4970.class_2251.method_9637().method_9634()) {
                @Override
                public class_3610 method_9545(class_2680 state) {
                    // Every state gives a water source in this stub, while Minecraft's water is a
                    // liquid block whose fluid follows its level property.
                    return class_3610.WATER_SOURCE;
                }
            });

    private class_2246() {
    }
}
