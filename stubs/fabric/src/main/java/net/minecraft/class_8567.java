// Stand-in for Minecraft: the parameters of a loot roll (LootParams) and their Builder.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * This stub's outer class holds no fields; Minecraft's LootParams keeps the level and the
 * parameters that its Builder collects.
 */
public class class_8567 {

    /** Collects loot parameters (LootParams.Builder). */
    public static class class_8568 {

        private final class_3218 level;
        private final Map<class_169<?>, Object> params = new HashMap<>();

        public class_8568(class_3218 level) {
            this.level = level;
        }

        public class_3218 method_51863() {
            return level;
        }

        public <T> class_8568 method_51874(class_169<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public <T> class_8568 method_51877(class_169<T> param, @Nullable T value) {
            if (value == null) params.remove(param);
            else params.put(param, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> @Nullable T method_51876(class_169<T> param) {
            return (T) params.get(param);
        }
    }
}
