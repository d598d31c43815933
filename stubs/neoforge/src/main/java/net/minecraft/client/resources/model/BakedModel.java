// Stand-in for Minecraft: a baked model. Real meshes are not loaded: every model is a blank placeholder,
// the unit cube, so that drawing it writes vertices that show where and how it was placed.
package net.minecraft.client.resources.model;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;

public class BakedModel {

    /** Per face, in the order of {@link Direction#values()}: the outward normal, then four corners. */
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
        for (Direction face : Direction.values()) {
            renderFace(face, 0, 0, 1, pose, normal, consumer, argb, light, overlay);
        }
    }

    /**
     * Draws the model as the block at pos of the level, as the chunk renderer does; a model that does not
     * look at the blocks around it draws as anywhere else.
     */
    public void renderInto(BlockGetter level, BlockPos pos, Matrix4f pose, Matrix3f normal, VertexConsumer consumer,
            int argb, int light, int overlay) {
        renderInto(pose, normal, consumer, argb, light, overlay);
    }

    /** Writes one face's quad, its texture the square of the given size from (u, v) of the sprite. */
    public void renderFace(Direction face, float u, float v, float size, Matrix4f pose, Matrix3f normal,
            VertexConsumer consumer, int argb, int light, int overlay) {
        float[] quad = CUBE[face.ordinal()];
        Vector3f n = normal.transform(new Vector3f(quad[0], quad[1], quad[2])).normalize();
        for (int i = 0; i < 4; i++) {
            consumer.addVertex(pose, quad[3 + i * 3], quad[4 + i * 3], quad[5 + i * 3])
                    .setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24)
                    .setUv(u + UV[i][0] * size, v + UV[i][1] * size)
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(n.x, n.y, n.z);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
