// Stand-in for Blaze3D: a vertex buffer that keeps every vertex written into it, so what was drawn can be read back.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BufferBuilder implements VertexConsumer {

    private final List<Vertex> vertices = new ArrayList<>();

    public List<Vertex> vertices() {
        return Collections.unmodifiableList(vertices);
    }

    /**
     * Unlike Minecraft's BufferBuilder, which packs attributes into a byte buffer by its vertex
     * format and throws when a vertex the format needs is left incomplete, this stub keeps any
     * attribute set and defaults the rest.
     */
    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new Vertex(x, y, z));
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        current().color = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        Vertex vertex = current();
        vertex.u = u;
        vertex.v = v;
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        current().overlay = u & 0xFFFF | v << 16;
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        current().light = u & 0xFFFF | v << 16;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        Vertex vertex = current();
        vertex.nx = x;
        vertex.ny = y;
        vertex.nz = z;
        return this;
    }

    private Vertex current() {
        if (vertices.isEmpty()) {
            throw new IllegalStateException("No vertex started");
        }
        return vertices.get(vertices.size() - 1);
    }

    /** One written vertex; attributes that were never set keep white, no light and no overlay. */
    public static final class Vertex {
        public final float x;
        public final float y;
        public final float z;
        /** ARGB. */
        public int color = 0xFFFFFFFF;
        public float u;
        public float v;
        public int overlay;
        public int light;
        public float nx;
        public float ny;
        public float nz;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public String toString() {
            return String.format("(%.4f, %.4f, %.4f) #%08X", x, y, z, color);
        }
    }
}
