// Stand-in for Minecraft: a quarter-turn rotation about the vertical axis (Rotation).
package net.minecraft;

public enum class_2470 {
    field_11467,
    field_11463,
    field_11464,
    field_11465;

    public class_2470 method_10501(class_2470 other) {
        return values()[(ordinal() + other.ordinal()) % 4];
    }

    /** The horizontal direction turned clockwise by this rotation; up and down stay. */
    public class_2350 method_10503(class_2350 direction) {
        if (direction.method_10166() == class_2350.class_2351.field_11052) return direction;
        class_2350 turned = direction;
        for (int i = 0; i < ordinal(); i++) turned = turned.method_35833(class_2350.class_2351.field_11052);
        return turned;
    }
}
