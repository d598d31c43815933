// Stand-in for Kelvin (org.alrolio.kelvin): where a duct node sits, with the dimension it is in.
package org.alrolio.kelvin.api;

import java.util.Objects;

import net.minecraft.class_243;
import net.minecraft.class_2960;

/** Positions are compared by value, so two lookups of the same place find the same node. */
public final class DuctNodePos {

    private final double x;
    private final double y;
    private final double z;
    private final class_2960 dimensionId;

    public DuctNodePos(double x, double y, double z, class_2960 dimensionId) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.dimensionId = dimensionId;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public class_2960 getDimensionId() {
        return dimensionId;
    }

    public class_243 toMinecraft() {
        return new class_243(x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DuctNodePos other && x == other.x && y == other.y && z == other.z
                && dimensionId.equals(other.dimensionId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z, dimensionId);
    }

    @Override
    public String toString() {
        return "DuctNodePos(" + x + ", " + y + ", " + z + ", " + dimensionId + ")";
    }
}
