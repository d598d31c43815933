// Stand-in for Minecraft: a key binding (KeyMapping): whether its key is down, and the presses not yet handled.
package net.minecraft;

public class class_304 {

    private boolean down;
    private int clickCount;

    /** The key goes down or up (setDown); going down also counts a press, as the keyboard handler does. */
    public void method_23481(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    /** Takes one press not handled yet (consumeClick). */
    public boolean method_1436() {
        if (clickCount == 0) return false;
        --clickCount;
        return true;
    }
}
