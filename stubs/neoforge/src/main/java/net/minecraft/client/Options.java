// Stand-in for Minecraft: the client's options, as far as the key bindings go.
package net.minecraft.client;

public class Options {

    /** Bound to the left mouse button (button 0) by default. */
    public final KeyMapping keyAttack = new KeyMapping("key.attack", 0, "key.categories.gameplay");
}
