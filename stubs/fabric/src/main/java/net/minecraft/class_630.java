// Stand-in for Minecraft: a part of an entity model (ModelPart): its offset, rotation and scale.
package net.minecraft;

public class class_630 {

    public float field_3657;
    public float field_3656;
    public float field_3655;
    public float field_3654;
    public float field_3675;
    public float field_3674;
    public float field_37938 = 1.0F;
    public float field_37939 = 1.0F;
    public float field_37940 = 1.0F;
    public boolean field_3665 = true;
}
