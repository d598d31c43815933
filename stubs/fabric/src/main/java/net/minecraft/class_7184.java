// Stand-in for Minecraft: a keyframe animation of named bones (AnimationDefinition) and its Builder.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public record class_7184(float comp_597, boolean comp_598, Map<String, List<class_7179>> comp_599) {

    /** Builds an animation (AnimationDefinition.Builder). */
    public static class class_7185 {

        private final float length;
        private final Map<String, List<class_7179>> animations = new HashMap<>();
        private boolean looping;

        private class_7185(float length) {
            this.length = length;
        }

        public static class_7185 method_41818(float lengthInSeconds) {
            return new class_7185(lengthInSeconds);
        }

        public class_7185 method_41824() {
            looping = true;
            return this;
        }

        public class_7185 method_41820(String bone, class_7179 channel) {
            animations.computeIfAbsent(bone, b -> new ArrayList<>()).add(channel);
            return this;
        }

        public class_7184 method_41821() {
            return new class_7184(length, looping, animations);
        }
    }
}
