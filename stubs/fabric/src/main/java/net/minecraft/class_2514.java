// Stand-in for Minecraft: a numeric NBT tag (NumericTag).
package net.minecraft;

public abstract class class_2514 implements class_2520 {

    public abstract Number method_10702();

    public int method_10701() {
        return method_10702().intValue();
    }

    public long method_10699() {
        return method_10702().longValue();
    }

    public double method_10697() {
        return method_10702().doubleValue();
    }

    public float method_10700() {
        return method_10702().floatValue();
    }

    public byte method_10698() {
        return method_10702().byteValue();
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Boxed equality treats NaN as equal and 0.0 as unlike -0.0, unlike the game's primitive
        // compare; toString also drops type suffixes.
        return o != null && o.getClass() == getClass() && ((class_2514) o).method_10702().equals(method_10702());
    }

    @Override
    public int hashCode() {
        return method_10702().hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(method_10702());
    }
}
