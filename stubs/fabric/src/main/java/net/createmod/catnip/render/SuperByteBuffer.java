// Stand-in for Catnip: a cached model with transforms and light that it applies when drawn.
// It keeps its transforms as a joml matrix and records each draw; the model itself is a placeholder unit cube.
// Transforms and light hold for one draw: drawing resets them, as the renderers that fetch a buffer
// and transform it anew each frame expect.
package net.createmod.catnip.render;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3fc;

import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

public class SuperByteBuffer {

    /** The corners of each face of the unit cube, with the face normal. */
    private static final float[][] FACES = {
        {0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1},
        {0, 1, 0, 0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
        {0, 0, -1, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0},
        {0, 0, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1},
        {-1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0},
        {1, 0, 0, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1},
    };

    private final String model;
    private final Matrix4f transforms = new Matrix4f();
    private final Matrix3f normals = new Matrix3f();
    private int light;
    private int overlay;
    private final List<Render> renders = new ArrayList<>();

    public SuperByteBuffer(String model) {
        this.model = model;
        reset();
    }

    /** Clears transforms, light and overlay. */
    public SuperByteBuffer reset() {
        transforms.identity();
        normals.identity();
        light = 0;
        overlay = 0;
        return this;
    }

    public SuperByteBuffer translate(double x, double y, double z) {
        transforms.translate((float) x, (float) y, (float) z);
        return this;
    }

    public SuperByteBuffer translate(class_243 vec) {
        return translate(vec.field_1352, vec.field_1351, vec.field_1350);
    }

    public SuperByteBuffer translateBack(class_243 vec) {
        return translate(-vec.field_1352, -vec.field_1351, -vec.field_1350);
    }

    public SuperByteBuffer scale(float x, float y, float z) {
        transforms.scale(x, y, z);
        if (x != y || y != z) {
            normals.scale(1f / x, 1f / y, 1f / z);
        }
        return this;
    }

    public SuperByteBuffer scale(Vector3fc factors) {
        return scale(factors.x(), factors.y(), factors.z());
    }

    public SuperByteBuffer rotate(Quaternionf rotation) {
        transforms.rotate(rotation);
        normals.rotate(rotation);
        return this;
    }

    /** Turns by {@code degrees} about the positive end of {@code axis} (right-handed). */
    public SuperByteBuffer rotateDegrees(float degrees, class_2350.class_2351 axis) {
        return rotate((float) Math.toRadians(degrees), axis);
    }

    public SuperByteBuffer rotateCentered(float radians, class_2350 direction) {
        return translate(0.5, 0.5, 0.5)
            .rotate(new Quaternionf().rotationAxis(radians, direction.method_10148(), direction.method_10164(),
                direction.method_10165()))
            .translate(-0.5, -0.5, -0.5);
    }

    public SuperByteBuffer rotateCentered(float radians, class_2350.class_2351 axis) {
        return translate(0.5, 0.5, 0.5).rotate(radians, axis).translate(-0.5, -0.5, -0.5);
    }

    private SuperByteBuffer rotate(float radians, class_2350.class_2351 axis) {
        return rotate(new Quaternionf().rotationAxis(radians,
            axis == class_2350.class_2351.field_11048 ? 1 : 0,
            axis == class_2350.class_2351.field_11052 ? 1 : 0,
            axis == class_2350.class_2351.field_11051 ? 1 : 0));
    }

    public SuperByteBuffer light(int packedLight) {
        this.light = packedLight;
        return this;
    }

    public SuperByteBuffer overlay(int packedOverlay) {
        this.overlay = packedOverlay;
        return this;
    }

    /** Draws the cube through the current pose and this buffer's transforms, then resets them. */
    public void renderInto(class_4587 ms, class_4588 consumer) {
        Matrix4f pose = new Matrix4f(ms.method_23760().method_23761()).mul(transforms);
        Matrix3f normal = new Matrix3f(ms.method_23760().method_23762()).mul(normals);
        for (float[] face : FACES) {
            for (int corner = 0; corner < 4; corner++) {
                int i = 3 + corner * 3;
                consumer.method_22918(pose, face[i], face[i + 1], face[i + 2])
                    .method_22915(1, 1, 1, 1)
                    .method_22913(corner == 1 || corner == 2 ? 1 : 0, corner >= 2 ? 1 : 0)
                    .method_22922(overlay)
                    .method_22916(light)
                    .method_23763(normal, face[0], face[1], face[2])
                    .method_1344();
            }
        }
        renders.add(new Render(model, consumer, pose, light, overlay));
        reset();
    }

    /** Every draw of this buffer, oldest first. */
    public List<Render> renders() {
        return Collections.unmodifiableList(renders);
    }

    /** One draw: the model, where it went, the full model matrix, and the light and overlay it carried. */
    public record Render(String model, class_4588 consumer, Matrix4f pose, int light, int overlay) {
    }
}
