// Stand-in for Minecraft: how a structure template is placed (StructurePlaceSettings).
package net.minecraft;

/**
 * Holds only mirror and rotation; Minecraft's settings also keep a pivot and processors.
 */
public class class_3492 {

    private class_2415 mirror = class_2415.field_11302;
    private class_2470 rotation = class_2470.field_11467;

    public class_3492 method_15125(class_2415 mirror) {
        this.mirror = mirror;
        return this;
    }

    public class_3492 method_15123(class_2470 rotation) {
        this.rotation = rotation;
        return this;
    }

    public class_2415 method_15114() {
        return mirror;
    }

    public class_2470 method_15113() {
        return rotation;
    }
}
