// Stand-in for Minecraft: a render type (RenderType): a name and, where it has one, a texture.
package net.minecraft;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class class_1921 {

    private static final class_1921 SOLID = new class_1921("solid", null);
    private static final class_1921 CUTOUT = new class_1921("cutout", null);
    private static final class_1921 TRANSLUCENT = new class_1921("translucent", null);
    private static final class_1921 LINES = new class_1921("lines", null);

    private final String name;
    private final @Nullable class_2960 texture;

    public class_1921(String name, @Nullable class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    public static class_1921 method_23577() {
        return SOLID;
    }

    public static class_1921 method_23581() {
        return CUTOUT;
    }

    public static class_1921 method_23583() {
        return TRANSLUCENT;
    }

    public static class_1921 method_23594() {
        return LINES;
    }

    /** A cutout entity type on the texture. */
    public static class_1921 method_23578(class_2960 texture) {
        // Minecraft memoizes this per texture and returns one instance; here each call makes a new
        // one, and equals compares name and texture.
        return new class_1921("entity_cutout", texture);
    }

    public static class_1921 method_23580(class_2960 texture) {
        return new class_1921("entity_translucent", texture);
    }

    /** A glowing (lightning-like) type with no texture. */
    public static class_1921 method_23574() {
        // Minecraft returns one shared lightning instance instead.
        return new class_1921("lightning", null);
    }

    /** A translucent emissive type on the texture. */
    public static class_1921 method_42600(class_2960 texture) {
        return new class_1921("entity_translucent_emissive", texture);
    }

    public String getName() {
        return name;
    }

    public @Nullable class_2960 getTexture() {
        return texture;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1921 t && t.name.equals(name) && Objects.equals(t.texture, texture);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + Objects.hashCode(texture);
    }

    @Override
    public String toString() {
        return "RenderType[" + name + (texture == null ? "" : ", " + texture) + "]";
    }
}
