// Stand-in for Fabric Loader: what the loader knows of the running game (its side and folders).
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private EnvType environmentType = EnvType.CLIENT;
    private Path gameDir = Path.of(System.getProperty("fabric.gameDir", "run"));

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public EnvType getEnvironmentType() {
        return environmentType;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Set by the stand-in loader before it starts a mod. */
    public void setUp(EnvType environmentType, Path gameDir) {
        this.environmentType = environmentType;
        this.gameDir = gameDir;
    }
}
