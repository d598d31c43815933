package org.alrolio.clockwork;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import com.mojang.authlib.GameProfile;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.StandInLauncher;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

/**
 * Starts 001 once per test run through the Fabric stand-in loader (client side, which also runs the
 * server, with a client level and player connected to the server's player), in a game folder of its
 * own. Tests that need a level of their own take {@link #level()}; {@link #tick(int)} ticks the game.
 */
public final class TestGame {

    public static final StandInLauncher.Game GAME = StandInLauncher.launch(EnvType.CLIENT, gameDir());

    private static final AtomicInteger LEVELS = new AtomicInteger();

    private TestGame() {
    }

    private static java.nio.file.Path gameDir() {
        try {
            return Files.createTempDirectory("clockwork-001-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A new, empty server level of the started server; its own dimension keeps per-level state apart. */
    public static class_3218 level() {
        class_5321<class_1937> dimension = class_5321.method_29179(class_1937.DIMENSION,
                new class_2960("test", "level_" + LEVELS.incrementAndGet()));
        return GAME.server().method_3847(dimension);
    }

    /** A survival player who may build, standing at the origin of the level. */
    public static class_3222 player(class_3218 level, String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        class_3222 player = new class_3222(level, profile);
        level.method_8649(player);
        return player;
    }

    /** Game ticks: the server with its levels and ships, then the client. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            GAME.tick();
        }
    }
}
