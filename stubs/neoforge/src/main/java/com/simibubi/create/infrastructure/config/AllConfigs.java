// Stand-in for Create: Create's server and client configs, built on first use with their defaults.
package com.simibubi.create.infrastructure.config;

import net.createmod.catnip.config.ConfigBase;
import net.neoforged.neoforge.common.ModConfigSpec;

public class AllConfigs {

    private static CServer server;
    private static CClient client;

    public static synchronized CServer server() {
        if (server == null) {
            server = register(new CServer());
        }
        return server;
    }

    public static synchronized CClient client() {
        if (client == null) {
            client = register(new CClient());
        }
        return client;
    }

    /**
     * Create registers these specs with the mod; this stub doesn't, so no file loads.
     */
    private static <T extends ConfigBase> T register(T config) {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        config.registerAll(builder);
        config.specification = builder.build();
        return config;
    }
}
