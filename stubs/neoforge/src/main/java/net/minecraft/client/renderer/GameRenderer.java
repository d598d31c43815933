// Stand-in for Minecraft: the frame renderer, reduced to the camera it draws from.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {

    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }
}
