// Stand-in for Minecraft: draws the items in the player's hands (ItemInHandRenderer). An item change starts the
// re-equip animation again.
package net.minecraft;

public class class_759 {

    private final class_310 field_4050;
    private class_1799 field_4047 = class_1799.field_8037;
    private class_1799 field_4048 = class_1799.field_8037;
    private float mainHandHeight = 1.0F;
    private float offHandHeight = 1.0F;

    public class_759(class_310 minecraft) {
        this.field_4050 = minecraft;
    }

    /** Draws one held item (renderItem); nothing reaches a GPU, the pose is left as it was. */
    public void renderItem(class_1309 entity, class_1799 stack, class_811 displayContext, boolean leftHand, class_4587 poseStack,
            class_4597 buffers, int light) {
    }

    /** Follows the player's hands (tick): a different stack lowers the hand to re-equip it. */
    public void tick() {
        class_746 player = field_4050.field_1724;
        if (player == null) return;
        class_1799 main = player.method_6047();
        class_1799 off = player.method_6079();
        if (main != field_4047) mainHandHeight = 0.0F;
        if (off != field_4048) offHandHeight = 0.0F;
        field_4047 = main;
        field_4048 = off;
        mainHandHeight = Math.min(1.0F, mainHandHeight + 0.4F);
        offHandHeight = Math.min(1.0F, offHandHeight + 0.4F);
    }

    public float getMainHandHeight() {
        return mainHandHeight;
    }
}
