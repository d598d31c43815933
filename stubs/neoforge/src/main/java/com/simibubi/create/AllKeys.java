// Stand-in for Create: Create's key bindings.
package com.simibubi.create;

import net.minecraft.client.KeyMapping;

public enum AllKeys {

    TOOL_MENU("toolmenu", 342);

    private final KeyMapping keybind;

    AllKeys(String description, int defaultKey) {
        this.keybind = new KeyMapping("create.keyinfo." + description, defaultKey, "Create");
    }

    public KeyMapping getKeybind() {
        return keybind;
    }

    /** Whether a key event's code is the one bound. */
    public boolean doesModifierAndCodeMatch(int code) {
        return keybind.getKey().getValue() == code;
    }
}
