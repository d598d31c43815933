// Stand-in for Minecraft: one animated property of a model part (AnimationChannel), with its targets and
// interpolations.
package net.minecraft;

import org.joml.Vector3f;

public record class_7179(class_7182 comp_595, class_7186... comp_596) {

    /** How values between two keyframes are found (AnimationChannel.Interpolation). */
    @FunctionalInterface
    public interface class_7180 {

        Vector3f apply(Vector3f out, float delta, class_7186[] keyframes, int from, int to, float scale);
    }

    /** What a channel changes (AnimationChannel.Target): applies the value to a model part. */
    @FunctionalInterface
    public interface class_7182 {

        void apply(class_630 part, Vector3f value);
    }

    /** The interpolations (AnimationChannel.Interpolations). */
    public static final class class_7181 {

        public static final class_7180 field_37884 = (out, delta, keyframes, from, to, scale) -> {
            Vector3f a = keyframes[from].comp_601();
            Vector3f b = keyframes[to].comp_601();
            return a.lerp(b, delta, out).mul(scale);
        };

        public static final class_7180 field_37885 = (out, delta, keyframes, from, to, scale) -> {
            Vector3f p0 = keyframes[Math.max(0, from - 1)].comp_601();
            Vector3f p1 = keyframes[from].comp_601();
            Vector3f p2 = keyframes[to].comp_601();
            Vector3f p3 = keyframes[Math.min(keyframes.length - 1, to + 1)].comp_601();
            return out.set(class_3532.method_41303(delta, p0.x(), p1.x(), p2.x(), p3.x()) * scale,
                    class_3532.method_41303(delta, p0.y(), p1.y(), p2.y(), p3.y()) * scale,
                    class_3532.method_41303(delta, p0.z(), p1.z(), p2.z(), p3.z()) * scale);
        };

        private class_7181() {
        }
    }

    /** The targets (AnimationChannel.Targets). */
    public static final class class_7183 {

        public static final class_7182 field_37886 = (part, v) -> {
            part.field_3657 += v.x();
            part.field_3656 += v.y();
            part.field_3655 += v.z();
        };

        public static final class_7182 field_37887 = (part, v) -> {
            part.field_3654 += v.x();
            part.field_3675 += v.y();
            part.field_3674 += v.z();
        };

        public static final class_7182 field_37888 = (part, v) -> {
            part.field_37938 += v.x();
            part.field_37939 += v.y();
            part.field_37940 += v.z();
        };

        private class_7183() {
        }
    }
}
