// Stand-in for Catnip: a cached model with transforms, colour and light that it applies when drawn.
// It keeps its transforms as a joml matrix and records each draw; the model itself is a placeholder cube.
// Transforms, colour and light hold for one draw: drawing resets them, as the renderers that fetch a buffer
// and transform it anew each frame expect.
package net.createmod.catnip.render;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class SuperByteBuffer {

    private final BakedModel model;
    /** Orientation fixed when the buffer was built (e.g. turned to a facing); reset keeps it. */
    private final Matrix4f base;

    /** Applied after the pose stack and before the base, so calls compose like a pose stack. */
    private final Matrix4f transforms = new Matrix4f();
    private final Matrix3f normals = new Matrix3f();
    private int color;
    private int light;
    private int overlay;
    private boolean diffuse;
    private final List<Render> renders = new ArrayList<>();

    public SuperByteBuffer(BakedModel model, Matrix4f base) {
        this.model = model;
        this.base = new Matrix4f(base);
        reset();
    }

    /** Clears transforms, colour, light and overlay. */
    public SuperByteBuffer reset() {
        transforms.identity();
        normals.identity();
        color = 0xFFFFFFFF;
        light = 0;
        overlay = OverlayTexture.NO_OVERLAY;
        diffuse = true;
        return this;
    }

    public SuperByteBuffer translate(double x, double y, double z) {
        transforms.translate((float) x, (float) y, (float) z);
        return this;
    }

    public SuperByteBuffer translate(Vec3 vec) {
        return translate(vec.x, vec.y, vec.z);
    }

    public SuperByteBuffer translateBack(double x, double y, double z) {
        return translate(-x, -y, -z);
    }

    public SuperByteBuffer translateBack(Vec3 vec) {
        return translate(-vec.x, -vec.y, -vec.z);
    }

    public SuperByteBuffer translateY(double y) {
        return translate(0, y, 0);
    }

    /** Moves the origin to the block centre, so following rotations pivot there. */
    public SuperByteBuffer center() {
        return translate(0.5, 0.5, 0.5);
    }

    public SuperByteBuffer uncenter() {
        return translate(-0.5, -0.5, -0.5);
    }

    public SuperByteBuffer scale(float factor) {
        return scale(factor, factor, factor);
    }

    public SuperByteBuffer scale(float x, float y, float z) {
        transforms.scale(x, y, z);
        if (x != y || y != z) {
            normals.scale(1f / x, 1f / y, 1f / z);
        }
        return this;
    }

    public SuperByteBuffer rotate(Quaternionf rotation) {
        transforms.rotate(rotation);
        normals.rotate(rotation);
        return this;
    }

    /** Turns by {@code radians} about the direction's unit vector (right-handed). */
    public SuperByteBuffer rotate(float radians, Direction direction) {
        return rotate(new Quaternionf().rotationAxis(radians, direction.getStepX(), direction.getStepY(), direction.getStepZ()));
    }

    public SuperByteBuffer rotateDegrees(float degrees, Direction.Axis axis) {
        return rotate((float) Math.toRadians(degrees), Direction.get(Direction.AxisDirection.POSITIVE, axis));
    }

    public SuperByteBuffer rotateXDegrees(float degrees) {
        return rotateDegrees(degrees, Direction.Axis.X);
    }

    public SuperByteBuffer rotateYDegrees(float degrees) {
        return rotateDegrees(degrees, Direction.Axis.Y);
    }

    public SuperByteBuffer rotateZDegrees(float degrees) {
        return rotateDegrees(degrees, Direction.Axis.Z);
    }

    public SuperByteBuffer rotateCentered(Quaternionf rotation) {
        return center().rotate(rotation).uncenter();
    }

    public SuperByteBuffer rotateCentered(float radians, Direction direction) {
        return center().rotate(radians, direction).uncenter();
    }

    public SuperByteBuffer rotateCentered(float radians, Vector3f axis) {
        return rotateCentered(new Quaternionf().rotationAxis(radians, new Vector3f(axis).normalize()));
    }

    public SuperByteBuffer rotateCenteredDegrees(float degrees, Direction direction) {
        return rotateCentered((float) Math.toRadians(degrees), direction);
    }

    /** Turns the model's up side towards {@code facing}, about the current origin. */
    public SuperByteBuffer rotateToFace(Direction facing) {
        return rotate(towards(facing));
    }

    public SuperByteBuffer light(int packedLight) {
        this.light = packedLight;
        return this;
    }

    public SuperByteBuffer overlay(int packedOverlay) {
        this.overlay = packedOverlay;
        return this;
    }

    /** ARGB, as written. */
    public SuperByteBuffer color(int argb) {
        this.color = argb;
        return this;
    }

    public SuperByteBuffer color(int red, int green, int blue, int alpha) {
        return color((alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF);
    }

    public SuperByteBuffer disableDiffuse() {
        this.diffuse = false;
        return this;
    }

    /** Draws the model through the current pose and this buffer's transforms. */
    public void renderInto(PoseStack ms, VertexConsumer consumer) {
        Matrix4f pose = new Matrix4f(ms.last().pose()).mul(transforms).mul(base);
        Matrix3f normal = new Matrix3f(ms.last().normal()).mul(normals).mul(new Matrix3f(base).invert().transpose());
        model.renderInto(pose, normal, consumer, color, light, overlay);
        renders.add(new Render(consumer, pose, color, light, overlay, diffuse));
        reset();
    }

    /** Every draw of this buffer, oldest first. */
    public List<Render> renders() {
        return Collections.unmodifiableList(renders);
    }

    /** The rotation that turns up towards {@code facing}. */
    static Quaternionf towards(Direction facing) {
        return new Quaternionf().rotationTo(0f, 1f, 0f, facing.getStepX(), facing.getStepY(), facing.getStepZ());
    }

    /** One draw: where it went, the full model matrix, and the colour, light and overlay it carried. */
    public record Render(VertexConsumer consumer, Matrix4f pose, int color, int light, int overlay, boolean diffuse) {
    }
}
