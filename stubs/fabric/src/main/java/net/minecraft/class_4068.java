// Stand-in for Minecraft: something drawn each frame (Renderable).
package net.minecraft;

public interface class_4068 {

    void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTicks);
}
