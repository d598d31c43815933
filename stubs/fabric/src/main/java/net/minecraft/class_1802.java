// Stand-in for Minecraft: the vanilla items the mod names (Items).
package net.minecraft;

public final class class_1802 {

    public static final class_1792 field_8162 = class_2378.method_10230(class_7923.field_41178, new class_2960("air"),
            new class_1792(new class_1792.class_1793()));

    private class_1802() {
    }
}
