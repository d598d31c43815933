// Stand-in for Blaze3D: a buffer that keeps the vertices drawn into it (BufferBuilder); nothing reaches a GPU.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_287 implements class_4588 {

    /** One finished vertex. */
    public record Vertex(double x, double y, double z, int r, int g, int b, int a, float u, float v, int overlay, int light,
            float nx, float ny, float nz) {
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private double x, y, z;
    private int r = 255, g = 255, b = 255, a = 255;
    private float u, v;
    private int overlay, light;
    private float nx, ny, nz;

    @Override
    public class_4588 method_22912(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    @Override
    public class_4588 method_1336(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public class_4588 method_22917(int u, int v) {
        this.overlay = u | v << 16;
        return this;
    }

    @Override
    public class_4588 method_22921(int u, int v) {
        this.light = u | v << 16;
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        this.nx = x;
        this.ny = y;
        this.nz = z;
        return this;
    }

    @Override
    public void method_1344() {
        // Unset attributes carry over from the last vertex, or start as white and zero;
        // Minecraft's buffer throws unless every element of its format was written.
        vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz));
    }

    public List<Vertex> getVertices() {
        return vertices;
    }
}
