// Stand-in for Minecraft: the server level's chunk source, here only the holder of its saved data.
package net.minecraft.server.level;

import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerChunkCache {

    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }
}
