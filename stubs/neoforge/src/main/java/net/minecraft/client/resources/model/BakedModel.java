// Stand-in for Minecraft: a baked model. Real meshes are not loaded: every model is a blank placeholder,
// the unit cube, so that drawing it writes vertices that show where and how it was placed.
package net.minecraft.client.resources.model;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class BakedModel {

    /** Per face: the outward normal, then four corners. */
    private static final float[][] CUBE = {
            {0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1},
            {0, 1, 0, 0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {0, 0, -1, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0},
            {0, 0, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1},
            {-1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0},
            {1, 0, 0, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1}};
    private static final float[][] UV = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};

    private final String name;

    public BakedModel(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    /** Writes the placeholder's 24 vertices (six quads) through the given pose. */
    public void renderInto(Matrix4f pose, Matrix3f normal, VertexConsumer consumer, int argb, int light, int overlay) {
        for (float[] face : CUBE) {
            Vector3f n = normal.transform(new Vector3f(face[0], face[1], face[2])).normalize();
            for (int i = 0; i < 4; i++) {
                consumer.addVertex(pose, face[3 + i * 3], face[4 + i * 3], face[5 + i * 3])
                        .setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24)
                        .setUv(UV[i][0], UV[i][1])
                        .setOverlay(overlay)
                        .setLight(light)
                        .setNormal(n.x, n.y, n.z);
            }
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
