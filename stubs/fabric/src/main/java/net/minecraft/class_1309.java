// Stand-in for Minecraft: a living entity (LivingEntity) with the items in its hands.
package net.minecraft;

public abstract class class_1309 extends class_1297 {

    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;
    private class_1306 mainArm = class_1306.field_6183;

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
}
