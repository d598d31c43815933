// Stand-in for Minecraft: the game renderer (GameRenderer): its camera and field of view.
package net.minecraft;

public class class_757 {

    private final class_310 minecraft;
    private final class_4184 mainCamera = new class_4184();
    private double fov = 70.0;
    public final class_759 field_4012;

    class_757(class_310 minecraft) {
        this.minecraft = minecraft;
        this.field_4012 = new class_759(minecraft);
    }

    /** One client tick of the renderer (tick): the held items follow the player's hands. */
    public void method_3182() {
        field_4012.method_3220();
    }

    public class_4184 method_19418() {
        return mainCamera;
    }

    /** The field of view in degrees (getFov). */
    private double method_3196(class_4184 camera, float partialTicks, boolean useFovSetting) {
        return useFovSetting ? fov : 70.0;
    }

    public void setFov(double fov) {
        this.fov = fov;
    }
}
