// Stand-in for Minecraft: the client's options, as far as the key bindings go.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {

    /** Bound to the left mouse button (button 0) by default. */
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0,
            "key.categories.gameplay");

    /** The movement keys, bound to W, S, A, D and space (GLFW key codes) by default. */
    public final KeyMapping keyUp = new KeyMapping("key.forward", 87, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", 83, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", 65, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", 68, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32, "key.categories.movement");
}
