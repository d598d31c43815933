/*
 * Builds and registers the server and client configs. Each ConfigBase is created inside
 * ModConfigSpec.Builder.configure, which returns both the object and its spec. The spec is stored
 * on the object, the object is kept in a map keyed by config type, and the spec is handed to the
 * mod container. server() and client() read that map, so they return null until register has run.
 */
package org.alrolio.clockwork.config;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.createmod.catnip.config.ConfigBase;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * 配置注册入口：用 {@link ModConfigSpec.Builder#configure} 构建每个 {@link ConfigBase} 的规格。
 */
public final class ClockworkConfig {

    private static final Map<ModConfig.Type, ConfigBase> CONFIGS = new EnumMap<>(ModConfig.Type.class);

    private ClockworkConfig() {}

    public static CWServer server() {
        return (CWServer) CONFIGS.get(ModConfig.Type.SERVER);
    }

    public static CWClient client() {
        return (CWClient) CONFIGS.get(ModConfig.Type.CLIENT);
    }

    /** 注册配置（由 {@link org.alrolio.clockwork.ClockworkMod} 调用）。 */
    public static void register(final ModContainer container) {
        register(container, ModConfig.Type.SERVER, CWServer::new);
        register(container, ModConfig.Type.CLIENT, CWClient::new);
    }

    private static <T extends ConfigBase> void register(final ModContainer container, final ModConfig.Type type,
                                                        final Supplier<T> creator) {
        // configure passes its builder to the lambda, so the values registerAll adds end up in the
        // spec returned on the right of the pair.
        final Pair<T, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(builder -> {
            final T config = creator.get();
            config.registerAll(builder);
            return config;
        });
        final T config = pair.getLeft();
        config.specification = pair.getRight();
        // Registering the same type twice would replace the earlier entry.
        CONFIGS.put(type, config);
        container.registerConfig(type, config.specification);
    }
}
