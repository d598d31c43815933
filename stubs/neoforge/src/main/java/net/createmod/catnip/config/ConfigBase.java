// Stand-in for Catnip (Create's library): the config base that Create-style configs extend.
package net.createmod.catnip.config;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * A config whose fields are declared through {@link #group}, {@link #b}, {@link #f} and {@link #i}.
 * Each call records its entry in declaration order; {@link #registerAll} then defines them on a
 * spec builder, opening a section for each group at its depth.
 */
public abstract class ConfigBase {

    public ModConfigSpec specification;

    private final List<CValue<?>> entries = new ArrayList<>();

    public abstract String getName();

    public void registerAll(final ModConfigSpec.Builder builder) {
        int depth = 0;
        for (CValue<?> entry : entries) {
            if (entry instanceof ConfigGroup group) {
                for (; depth > group.depth; depth--) {
                    builder.pop();
                }
                builder.comment(group.comments).push(group.name);
                depth = group.depth + 1;
            } else {
                entry.define(builder);
            }
        }
        for (; depth > 0; depth--) {
            builder.pop();
        }
    }

    protected ConfigGroup group(int depth, String name, String... comments) {
        return add(new ConfigGroup(name, depth, comments));
    }

    protected ConfigBool b(boolean current, String name, String... comments) {
        return add(new ConfigBool(name, current, comments));
    }

    protected ConfigFloat f(float current, float min, float max, String name, String... comments) {
        return add(new ConfigFloat(name, current, min, max, comments));
    }

    protected ConfigInt i(int current, int min, int max, String name, String... comments) {
        return add(new ConfigInt(name, current, min, max, comments));
    }

    private <T extends CValue<?>> T add(T entry) {
        entries.add(entry);
        return entry;
    }

    /** One entry; its spec value exists once {@link #registerAll} has run. */
    public abstract static class CValue<V> {
        protected final String name;
        protected final String[] comments;
        protected ModConfigSpec.ConfigValue<V> value;

        protected CValue(String name, String[] comments) {
            this.name = name;
            this.comments = comments;
        }

        abstract void define(ModConfigSpec.Builder builder);

        public V get() {
            return value.get();
        }

        public void set(V newValue) {
            value.set(newValue);
        }

        public String getName() {
            return name;
        }
    }

    public static class ConfigGroup extends CValue<Boolean> {
        private final int depth;

        public ConfigGroup(String name, int depth, String... comments) {
            super(name, comments);
            this.depth = depth;
        }

        @Override
        void define(ModConfigSpec.Builder builder) {
        }
    }

    public static class ConfigBool extends CValue<Boolean> {
        private final boolean current;

        public ConfigBool(String name, boolean current, String... comments) {
            super(name, comments);
            this.current = current;
        }

        @Override
        void define(ModConfigSpec.Builder builder) {
            value = builder.comment(comments).define(name, current);
        }
    }

    public static class ConfigFloat extends CValue<Double> {
        private final float current, min, max;

        public ConfigFloat(String name, float current, float min, float max, String... comments) {
            super(name, comments);
            this.current = current;
            this.min = min;
            this.max = max;
        }

        @Override
        void define(ModConfigSpec.Builder builder) {
            value = builder.comment(comments).defineInRange(name, (double) current, min, max);
        }

        public float getF() {
            return get().floatValue();
        }
    }

    public static class ConfigInt extends CValue<Integer> {
        private final int current, min, max;

        public ConfigInt(String name, int current, int min, int max, String... comments) {
            super(name, comments);
            this.current = current;
            this.min = min;
            this.max = max;
        }

        @Override
        void define(ModConfigSpec.Builder builder) {
            value = builder.comment(comments).defineInRange(name, current, min, max);
        }
    }
}
