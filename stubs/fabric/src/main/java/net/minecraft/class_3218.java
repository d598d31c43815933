// Stand-in for Minecraft: a level on the server (ServerLevel), with its players and saved data.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_5425 {

    private final MinecraftServer server;
    private final class_26 dataStorage = new class_26();

    public class_3218(MinecraftServer server, class_5321<class_1937> dimension) {
        super(false, dimension);
        this.server = server;
    }

    @Override
    public @org.jetbrains.annotations.NotNull MinecraftServer method_8503() {
        return server;
    }

    @Override
    public class_3218 method_8410() {
        return this;
    }

    @Override
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : getEntities()) if (e instanceof class_3222 p) players.add(p);
        return players;
    }

    /** Every entity of the level (getAllEntities). */
    public Iterable<class_1297> method_27909() {
        return getEntities();
    }

    /** What the ship mod mixes into the server level: the level's ship world. */
    public org.alrolio.core.api.world.ServerShips getShipObjectWorld() {
        return org.alrolio.mod.common.GameUtilsKt.getShipObjectWorld(this);
    }

    /** What the ship mod mixes into the server level: the id of its dimension. */
    public String getDimensionIdNonnull() {
        return org.alrolio.mod.api.AlroLio.getDimensionIdNonnull(this);
    }

    public class_26 method_17983() {
        return dataStorage;
    }

    /** Sends particles to the players near them: here, recorded. Returns how many players would see them. */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz,
            double speed) {
        recordParticles(new SpawnedParticles(particle, x, y, z, count, dx, dy, dz, speed));
        return method_18456().size();
    }
}
