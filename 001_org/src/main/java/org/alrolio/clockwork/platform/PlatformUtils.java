package org.alrolio.clockwork.platform;

import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

/** Loader-specific helpers for the common code. */
public final class PlatformUtils {

    private PlatformUtils() {
    }

    /**
     * Runs the action only on the physical client. The action is supplied twice over so that its
     * client-only code is not even loaded on a dedicated server.
     */
    public static void getEnvExecutor(Supplier<Runnable> clientAction) {
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) {
            clientAction.get().run();
        }
    }
}
