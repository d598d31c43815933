// Stand-in for Minecraft: stairs (StairBlock), made from a base block's state.
package net.minecraft;

public class class_2510 extends class_2248 {

    public static final class_2753 field_11571 = class_2741.field_12481;
    public static final class_2746 field_11573 = class_2741.field_12508;

    private final class_2680 baseState;

    public class_2510(class_2680 baseState, class_2251 properties) {
        super(properties);
        this.baseState = baseState;
        method_9590(method_9564().method_11657(field_11571, class_2350.field_11043).method_11657(field_11573, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11571, field_11573);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Only the facing is set, where the game also picks half, shape and waterlogging.
        return method_9564().method_11657(field_11571, context.method_8042());
    }

    public class_2680 getBaseState() {
        return baseState;
    }
}
