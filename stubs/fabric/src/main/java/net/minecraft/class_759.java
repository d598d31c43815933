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

    /**
     * Draws one held item (renderItem). The item's model is not kept: it is drawn as one upright unit quad, cutout,
     * where the pose places it; the pose is left as it was.
     */
    public void method_3233(class_1309 entity, class_1799 stack, class_811 displayContext, boolean leftHand,
            class_4587 poseStack, class_4597 buffers, int light) {
        if (stack.method_7960()) return;
        class_4588 buffer = buffers.getBuffer(class_1921.method_23581());
        float[][] corners = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (float[] corner : corners) {
            buffer.method_22918(poseStack.method_23760().method_23761(), corner[0], corner[1], 0)
                    .method_22921(light & 0xFFFF, light >> 16).method_1344();
        }
    }

    /** Draws the first-person hands' items (renderHandsWithItems): the main hand right, the off hand left. */
    public void method_22976(float partialTicks, class_4587 poseStack, class_4597.class_4598 buffers, class_746 player,
            int light) {
        renderHand(player, field_4047, class_811.field_4322, false, 0.56, mainHandHeight, poseStack, buffers, light);
        renderHand(player, field_4048, class_811.field_4321, true, -0.56, offHandHeight, poseStack, buffers, light);
    }

    private void renderHand(class_746 player, class_1799 stack, class_811 context, boolean leftHand, double x,
            float height, class_4587 poseStack, class_4597 buffers, int light) {
        poseStack.method_22903();
        poseStack.method_22904(x, -0.52 - (1.0F - height) * 0.6, -0.72);
        method_3233(player, stack, context, leftHand, poseStack, buffers, light);
        poseStack.method_22909();
    }

    /** Follows the player's hands (tick): a different stack lowers the hand to re-equip it. */
    public void method_3220() {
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
