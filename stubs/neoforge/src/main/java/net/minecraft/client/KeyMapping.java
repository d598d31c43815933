// Stand-in for Minecraft (with NeoForge's key-context check): a named key binding whose held state the input side sets.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {

    private final String name;
    private final InputConstants.Key key;
    private boolean down;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = new InputConstants.Key(type, keyCode);
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    /** Every binding is active in every context here, so this is a match of the bound key. */
    public boolean isActiveAndMatches(InputConstants.Key pressed) {
        return key.equals(pressed);
    }
}
