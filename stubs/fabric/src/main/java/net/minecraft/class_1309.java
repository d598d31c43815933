// Stand-in for Minecraft: a living entity (LivingEntity) with the items in its hands and the use it holds down.
package net.minecraft;

public abstract class class_1309 extends class_1297 {

    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;
    private class_1306 mainArm = class_1306.field_6183;
    private class_1799 useItem = class_1799.field_8037;
    private class_1268 useHand = class_1268.field_5808;
    private int useItemRemaining;

    protected class_1309(class_1937 level) {
        super(level);
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? mainHand : offHand;
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack;
        else offHand = stack;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public class_1306 method_6068() {
        return mainArm;
    }

    public void setMainArm(class_1306 arm) {
        mainArm = arm;
    }

    /** Starts holding down the use of the item in that hand, for as long as its item says (startUsingItem). */
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        useItem = stack;
        useHand = hand;
        useItemRemaining = stack.method_7909().method_7881(stack);
    }

    /** The item whose use is held down, or the empty stack (getUseItem). */
    public class_1799 method_6030() {
        return useItem;
    }

    public boolean method_6115() {
        return !useItem.method_7960();
    }

    /** The use is let go (releaseUsingItem): the item hears of it, and the use ends. */
    public void method_6075() {
        if (method_6115()) useItem.method_7909().method_7840(useItem, method_37908(), this, useItemRemaining);
        useItem = class_1799.field_8037;
    }

    /**
     * A use held down ticks its item while that item stays in the hand; it ends without the item hearing of it once
     * the item leaves the hand or its time runs out (no item here finishes a use).
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_6115()) return;
        class_1799 inHand = method_5998(useHand);
        if (inHand.method_7909() != useItem.method_7909()) {
            useItem = class_1799.field_8037;
            return;
        }
        useItem = inHand;
        useItem.method_7909().method_7852(method_37908(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0) useItem = class_1799.field_8037;
    }
}
