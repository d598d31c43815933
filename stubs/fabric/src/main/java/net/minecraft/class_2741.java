// Stand-in for Minecraft: the shared block state properties (BlockStateProperties).
package net.minecraft;

public final class class_2741 {

    public static final class_2753 field_12525 = class_2753.method_11845("facing", class_2350.values());
    /**
     * Ordered unlike Minecraft's north, east, south, west, so cycling differs.
     */
    public static final class_2753 field_12481 = class_2753.method_11845("facing", class_2350.field_11043, class_2350.field_11035,
            class_2350.field_11039, class_2350.field_11034);
    public static final class_2746 field_12508 = class_2746.method_11825("waterlogged");
    public static final class_2746 field_12484 = class_2746.method_11825("powered");
    public static final class_2754<class_2350.class_2351> field_12496 = class_2754.method_11850("axis", class_2350.class_2351.class);

    private class_2741() {
    }
}
