// Stand-in for Minecraft: the model of a humanoid (HumanoidModel): head, body, arms and legs.
package net.minecraft;

public class class_572<T extends class_1309> {

    public final class_630 field_3398 = new class_630();
    public final class_630 field_3391 = new class_630();
    public final class_630 field_3401 = new class_630();
    public final class_630 field_27433 = new class_630();
    public final class_630 field_3392 = new class_630();
    public final class_630 field_3397 = new class_630();

    /** Poses the model for the entity (setupAnim): arms and legs swing with the walk, the head follows the look. */
    public void method_17087(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        field_3398.field_3675 = netHeadYaw * ((float) Math.PI / 180F);
        field_3398.field_3654 = headPitch * ((float) Math.PI / 180F);
        float swing = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
        field_3401.field_3654 = -swing;
        field_27433.field_3654 = swing;
        field_3392.field_3654 = swing * 1.4F;
        field_3397.field_3654 = -swing * 1.4F;
        field_3401.field_3674 = 0;
        field_27433.field_3674 = 0;
    }
}
