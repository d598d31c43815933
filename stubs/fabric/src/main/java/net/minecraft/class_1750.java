// Stand-in for Minecraft: the context of placing a block (BlockPlaceContext). The block goes on the clicked face.
package net.minecraft;

public class class_1750 extends class_1838 {

    private final class_2338 placePos;

    public class_1750(class_1838 context) {
        super(context.method_8045(), context.method_8036(), context.method_20287(), context.method_8041(), context.getHitResult());
        this.placePos = context.method_8037().method_10093(context.method_8038());
    }

    @Override
    public class_2338 method_8037() {
        return placePos;
    }

    /** The direction the player looks most along (down, when there is no player). */
    public class_2350 method_7715() {
        if (method_8036() == null) return class_2350.field_11033;
        class_243 look = method_8036().method_5720();
        return class_2350.method_10142(look.field_1352, look.field_1351, look.field_1350);
    }

    /** The horizontal direction the player faces. */
    public class_2350 method_8042() {
        if (method_8036() == null) return class_2350.field_11043;
        class_243 look = method_8036().method_5720();
        return class_2350.method_10142(look.field_1352, 0, look.field_1350);
    }
}
