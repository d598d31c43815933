/*
 * Checks that PlatformUtils.getEnvExecutor runs the supplied action while the loader reports the
 * client environment type and not the server one, switching the loader's environment between the
 * two calls.
 */
package org.alrolio.clockwork.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

/** O7 the env executor: the action runs on the physical client only. */
class PlatformUtilsTest {

    @Test
    void theActionRunsOnTheClientAndNotOnADedicatedServer() {
        FabricLoader loader = FabricLoader.getInstance();
        EnvType side = loader.getEnvironmentType();
        AtomicInteger runs = new AtomicInteger();
        try {
            loader.setUp(EnvType.SERVER, loader.getGameDir());
            PlatformUtils.getEnvExecutor(() -> runs::incrementAndGet);
            assertEquals(0, runs.get());
            loader.setUp(EnvType.CLIENT, loader.getGameDir());
            PlatformUtils.getEnvExecutor(() -> runs::incrementAndGet);
            assertEquals(1, runs.get());
        } finally {
            // Restores the environment read before the test, even when an assertion fails, so
            // later tests see the side they started on.
            loader.setUp(side, loader.getGameDir());
        }
    }
}
