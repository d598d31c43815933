// Stand-in for Minecraft: the camera (Camera): where the view is from.
package net.minecraft;

public class class_4184 {

    private class_243 position = class_243.field_1353;

    public class_243 method_19326() {
        return position;
    }

    public void setPosition(class_243 position) {
        this.position = position;
    }
}
