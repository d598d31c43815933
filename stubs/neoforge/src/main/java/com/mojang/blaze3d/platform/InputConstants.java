// Stand-in for Blaze3D: keyboard and mouse key identities, without a window.
package com.mojang.blaze3d.platform;

import java.util.Objects;

public final class InputConstants {

    public static final int KEY_ESCAPE = 256;

    private InputConstants() {
    }

    /** The key a keyboard event names: by key code when it has one, else by scan code. */
    public static Key getKey(int keyCode, int scanCode) {
        return keyCode == -1 ? new Key(Type.SCANCODE, scanCode) : new Key(Type.KEYSYM, keyCode);
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE
    }

    public static final class Key {
        private final Type type;
        private final int value;

        public Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key other && other.type == type && other.value == value;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, value);
        }
    }
}
