// Stand-in for Minecraft: the game renderer (GameRenderer): its camera and field of view.
package net.minecraft;

public class class_757 {

    private final class_310 minecraft;
    private final class_4184 mainCamera = new class_4184();
    private double fov = 70.0;

    class_757(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    public class_4184 method_19418() {
        return mainCamera;
    }

    /** The field of view in degrees (getFov). */
    private double getFov(class_4184 camera, float partialTicks, boolean useFovSetting) {
        return useFovSetting ? fov : 70.0;
    }

    public void setFov(double fov) {
        this.fov = fov;
    }
}
