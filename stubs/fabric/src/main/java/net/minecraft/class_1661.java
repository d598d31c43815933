// Stand-in for Minecraft: a player's inventory (Inventory): 36 slots; the selected one is the main hand.
package net.minecraft;

public class class_1661 {

    private final class_1657 player;
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);

    class_1661(class_1657 player) {
        this.player = player;
    }

    /** Merges the stack into matching slots, then empty ones; true when all of it went in. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            class_1799 slot = field_7547.get(i);
            if (!slot.method_7960() && class_1799.method_31577(slot, stack)) {
                int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                slot.method_7933(moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                field_7547.set(i, stack.method_7971(stack.method_7947()));
            }
        }
        return stack.method_7960();
    }

    /** Puts the stack back; what does not fit is dropped at the player. */
    public void method_7398(class_1799 stack) {
        if (!method_7394(stack) && !stack.method_7960()) {
            player.method_37908().method_8649(new class_1542(player.method_37908(), player.method_23317(), player.method_23318(),
                    player.method_23321(), stack));
        }
    }
}
