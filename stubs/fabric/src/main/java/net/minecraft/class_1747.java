// Stand-in for Minecraft: the item form of a block (BlockItem).
package net.minecraft;

public class class_1747 extends class_1792 {

    private final class_2248 block;

    public class_1747(class_2248 block, class_1793 properties) {
        super(properties);
        this.block = block;
        block.item = this;
    }

    public class_2248 method_7711() {
        return block;
    }

    /**
     * Places the block's placement state beside the clicked face, where air or water is, as a player's use
     * does; the block hears who placed it, and a player who is not in creative uses up one of the stack.
     */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1750 place = new class_1750(context);
        class_1937 level = place.method_8045();
        class_2338 pos = place.method_8037();
        class_2680 there = level.method_8320(pos);
        if (!there.method_26215() && !there.method_27852(class_2246.field_10382)) return class_1269.field_5814;
        class_2680 state = block.method_9605(place);
        if (state == null || !level.method_8652(pos, state, 11)) return class_1269.field_5814;
        class_1657 player = place.method_8036();
        block.method_9567(level, pos, state, player, place.method_8041());
        if (player == null || !player.method_7337()) place.method_8041().method_7934(1);
        return class_1269.method_29236(level.field_9236);
    }
}
