// Stand-in for Blaze3D: a stack of transforms (com.mojang.blaze3d.vertex.PoseStack) over JOML matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {

    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.add(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    public void method_22903() {
        class_4665 top = stack.getLast();
        stack.addLast(new class_4665(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.removeLast();
    }

    public boolean method_22911() {
        return stack.size() == 1;
    }

    public class_4665 method_23760() {
        return stack.getLast();
    }

    public void method_22904(double x, double y, double z) {
        method_23760().pose.translate((float) x, (float) y, (float) z);
    }

    public void method_46416(float x, float y, float z) {
        method_23760().pose.translate(x, y, z);
    }

    public void method_22905(float x, float y, float z) {
        class_4665 top = method_23760();
        top.pose.scale(x, y, z);
        // Unlike Minecraft, the normal matrix takes the plain inverse scales: Minecraft leaves it
        // alone for an equal positive scale and otherwise normalizes by a cube root. Here a zero
        // factor leaves it unchanged.
        if (x != 0 && y != 0 && z != 0) top.normal.scale(1 / x, 1 / y, 1 / z);
    }

    public void method_22907(Quaternionf rotation) {
        class_4665 top = method_23760();
        top.pose.rotate(rotation);
        top.normal.rotate(rotation);
    }

    public void method_49278(Quaternionf rotation, float x, float y, float z) {
        class_4665 top = method_23760();
        top.pose.rotateAround(rotation, x, y, z);
        top.normal.rotate(rotation);
    }

    public void method_34425(Matrix4f matrix) {
        method_23760().pose.mul(matrix);
    }

    /** One entry: the position and normal matrices (PoseStack.Pose). */
    public static final class class_4665 {

        final Matrix4f pose;
        final Matrix3f normal;

        class_4665(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f method_23761() {
            return pose;
        }

        public Matrix3f method_23762() {
            return normal;
        }
    }
}
