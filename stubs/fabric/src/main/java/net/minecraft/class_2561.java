// Stand-in for Minecraft: a text component (Component).
package net.minecraft;

public interface class_2561 {

    /** The plain text: literal parts, and translation keys as they are (no language files are loaded). */
    String getString();

    static class_5250 method_43470(String text) {
        return new class_5250(text, null, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43473() {
        return new class_5250("", null, new Object[0]);
    }

    default class_5250 method_27661() {
        class_5250 copy = new class_5250(null, null, new Object[0]);
        copy.method_10852(this);
        return copy;
    }
}
