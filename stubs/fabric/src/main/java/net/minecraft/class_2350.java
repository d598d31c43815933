// Stand-in for Minecraft: the six directions (Direction) and the three axes.
package net.minecraft;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

public enum class_2350 {
    field_11033(0, -1, 0),
    field_11036(0, 1, 0),
    field_11043(0, 0, -1),
    field_11035(0, 0, 1),
    field_11039(-1, 0, 0),
    field_11034(1, 0, 0);

    private final class_2382 normal;

    class_2350(int x, int y, int z) {
        this.normal = new class_2382(x, y, z);
    }

    public int method_10148() {
        return normal.method_10263();
    }

    public int method_10164() {
        return normal.method_10264();
    }

    public int method_10165() {
        return normal.method_10260();
    }

    public class_2382 method_10163() {
        return normal;
    }

    public class_2350 method_10153() {
        return method_50026(-method_10148(), -method_10164(), -method_10165());
    }

    public class_2351 method_10166() {
        return method_10148() != 0 ? class_2351.field_11048 : method_10164() != 0 ? class_2351.field_11052 : class_2351.field_11051;
    }

    /** The direction this one turns to by a quarter turn clockwise about the axis (looking from its positive end). */
    public class_2350 method_35833(class_2351 axis) {
        int x = method_10148(), y = method_10164(), z = method_10165();
        return switch (axis) {
            case field_11048 -> method_50026(x, z, -y);
            case field_11052 -> method_50026(-z, y, x);
            case field_11051 -> method_50026(y, -x, z);
        };
    }

    public static @Nullable class_2350 method_50026(int x, int y, int z) {
        for (class_2350 d : values()) {
            if (d.method_10148() == x && d.method_10164() == y && d.method_10165() == z) return d;
        }
        return null;
    }

    /** The direction nearest the vector. */
    public static class_2350 method_10142(double x, double y, double z) {
        // A zero vector, where every dot product ties at 0, gives down here because down is the
        // first value kept on a tie. The game starts from north and only replaces it on a strictly
        // greater product, so it gives north.
        return Arrays.stream(values())
                .max((a, b) -> Double.compare(a.method_10148() * x + a.method_10164() * y + a.method_10165() * z,
                        b.method_10148() * x + b.method_10164() * y + b.method_10165() * z))
                .orElseThrow();
    }

    public static class_2350 method_10169(class_2351 axis, boolean positive) {
        for (class_2350 d : values()) {
            if (d.method_10166() == axis && (d.method_10148() + d.method_10164() + d.method_10165() > 0) == positive) return d;
        }
        throw new IllegalArgumentException();
    }

    public String method_15434() {
        return switch (this) {
            case field_11033 -> "down";
            case field_11036 -> "up";
            case field_11043 -> "north";
            case field_11035 -> "south";
            case field_11039 -> "west";
            case field_11034 -> "east";
        };
    }

    /** The three axes (Direction.Axis). */
    public enum class_2351 {
        field_11048,
        field_11052,
        field_11051;

        public int method_10173(int x, int y, int z) {
            return this == field_11048 ? x : this == field_11052 ? y : z;
        }

        public double method_10172(double x, double y, double z) {
            return this == field_11048 ? x : this == field_11052 ? y : z;
        }

        public boolean method_10178() {
            return this == field_11052;
        }

        public boolean method_10179() {
            return this != field_11052;
        }
    }
}
