// Stand-in for Minecraft: the id of a model variant (ModelResourceLocation).
package net.minecraft;

public class class_1091 extends class_2960 {

    private final String variant;

    public class_1091(class_2960 id, String variant) {
        super(id.method_12836(), id.method_12832());
        // The variant is kept as given, whereas Minecraft lowercases it.
        this.variant = variant;
    }

    public String method_4740() {
        return variant;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1091 m && super.equals(o) && m.variant.equals(variant);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + variant.hashCode();
    }

    @Override
    public String toString() {
        return super.toString() + "#" + variant;
    }
}
