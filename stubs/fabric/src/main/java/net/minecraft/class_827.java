// Stand-in for Minecraft: draws a block entity (BlockEntityRenderer).
package net.minecraft;

public interface class_827<T extends class_2586> {

    void method_3569(T blockEntity, float partialTicks, class_4587 poseStack, class_4597 buffers, int light, int overlay);

    default boolean method_3563(T blockEntity) {
        return false;
    }

    default int method_33893() {
        return 64;
    }

    /** Whether the block entity is close enough to the camera to draw. */
    default boolean method_33892(T blockEntity, class_243 cameraPos) {
        return class_243.method_24953(blockEntity.method_11016()).method_1025(cameraPos) < (double) (method_33893() * method_33893());
    }
}
