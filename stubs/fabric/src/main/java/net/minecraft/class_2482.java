// Stand-in for Minecraft: a slab (SlabBlock): bottom, top or double, and waterlogged.
package net.minecraft;

public class class_2482 extends class_2248 {

    /** Which half the slab fills (SlabType). */
    public enum SlabType { field_12681, field_12679, field_12682 }

    public static final class_2754<SlabType> field_11501 = class_2754.method_11850("type", SlabType.class);
    public static final class_2746 field_11502 = class_2741.field_12508;

    public class_2482(class_2251 properties) {
        super(properties);
        method_9590(method_9564().method_11657(field_11501, SlabType.field_12681).method_11657(field_11502, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11501, field_11502);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return switch (state.method_11654(field_11501)) {
            case field_12681 -> method_9541(0, 0, 0, 16, 8, 16);
            case field_12679 -> method_9541(0, 8, 0, 16, 16, 16);
            case field_12682 -> class_259.method_1077();
        };
    }
}
