// Stand-in for Flywheel: chained transforms applied straight to a pose stack.
package dev.engine_room.flywheel.lib.transform;

import org.joml.Quaternionf;

import net.minecraft.class_4587;

public final class TransformStack {

    private final class_4587 stack;

    private TransformStack(class_4587 stack) {
        this.stack = stack;
    }

    public static TransformStack of(class_4587 stack) {
        return new TransformStack(stack);
    }

    public TransformStack rotateXDegrees(float degrees) {
        stack.method_22907(new Quaternionf().rotationX((float) Math.toRadians(degrees)));
        return this;
    }

    public TransformStack rotateYDegrees(float degrees) {
        stack.method_22907(new Quaternionf().rotationY((float) Math.toRadians(degrees)));
        return this;
    }
}
