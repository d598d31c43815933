// Stand-in for Fabric Loader: starts a mod on the stand-in host as a game start would, ticks it, and prints what it registered.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import mezz.jei.api.IModPlugin;
import mezz.jei.library.JeiRegistrations;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.alrolio.mod.common.GameUtilsKt;

/**
 * Reads the mod's {@code fabric.mod.json} off the class path, makes its "main" entry points (a Kotlin
 * object's INSTANCE, else a new instance) and calls them, then on the client side its "client" entry
 * points, whereupon JEI takes its plugins, the "jei_mod_plugin" entry points, as it takes them from Fabric
 * Loader. It then does the host's part: a server with its levels (each announced as loaded), a player
 * joined to it and, on the client side, a client level and player connected to that player, so packets
 * pass in-process between the sides. {@link Game#tick()} ticks both.
 */
public final class StandInLauncher {

    private static @Nullable JeiRegistrations jei;

    private StandInLauncher() {
    }

    /** What the mods' JEI plugins registered when the client started; null on a dedicated server. */
    public static @Nullable JeiRegistrations jei() {
        return jei;
    }

    /** The started game: the server and its player, and on the client side the client's level and player. */
    public record Game(EnvType side, MinecraftServer server, class_3222 player, @Nullable class_638 clientLevel,
                       @Nullable class_746 clientPlayer) {

        public class_3218 level() {
            return player.method_51469();
        }

        /**
         * One game tick: the server runs its queued work and ticks its levels, their ships and the
         * listeners of a level tick; then the client takes the server's ships and time and runs its own tick.
         */
        public void tick() {
            server.tick();
            for (class_3218 level : server.method_3738()) {
                GameUtilsKt.getShipObjectWorld(level).tick();
                ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(level);
            }
            if (clientLevel != null) {
                GameUtilsKt.getShipObjectWorld(clientLevel).sync(GameUtilsKt.getShipObjectWorld(level()));
                // The client's own tick advances its clock by one, so it ends on the server's time.
                clientLevel.setGameTime(level().method_8510() - 1);
                class_310.method_1551().tick();
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(class_310.method_1551());
            }
        }

        /** The client leaves the server: its level and player go, and packets no longer reach it. */
        public void disconnect() {
            class_310 minecraft = class_310.method_1551();
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(minecraft);
            ClientPlayNetworking.connect(null);
            minecraft.field_1687 = null;
            minecraft.field_1724 = null;
        }
    }

    public static Game launch(EnvType side) {
        return launch(side, FabricLoader.getInstance().getGameDir());
    }

    public static Game launch(EnvType side, Path gameDir) {
        FabricLoader.getInstance().setUp(side, gameDir);
        List<String> main = new ArrayList<>();
        List<String> client = new ArrayList<>();
        List<String> jeiPlugins = new ArrayList<>();
        readEntryPoints(main, client, jeiPlugins);
        for (String name : main) instance(name, ModInitializer.class).onInitialize();
        if (side == EnvType.CLIENT) {
            for (String name : client) instance(name, ClientModInitializer.class).onInitializeClient();
            // The client loads its shaders and models once the mods have set up.
            CoreShaderRegistrationCallback.EVENT.invoker().registerShaders(new CoreShaderRegistrationCallback.RegistrationContext());
            // JEI, a client mod, loads its plugins once the mods have set up.
            jei = JeiRegistrations.load(jeiPlugins.stream().map(name -> instance(name, IModPlugin.class)).toArray(IModPlugin[]::new));
        }

        MinecraftServer server = new MinecraftServer();
        for (class_3218 level : server.method_3738()) ServerWorldEvents.LOAD.invoker().onWorldLoad(server, level);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player");
        class_3222 player = new class_3222(server.method_30002(), profile);
        server.method_3760().join(player);
        class_638 clientLevel = null;
        class_746 clientPlayer = null;
        if (side == EnvType.CLIENT) {
            clientLevel = new class_638(class_1937.field_25179);
            clientPlayer = new class_746(clientLevel, profile);
            clientLevel.method_8649(clientPlayer);
            class_310 minecraft = class_310.method_1551();
            minecraft.field_1687 = clientLevel;
            minecraft.field_1724 = clientPlayer;
            ClientPlayNetworking.connect(player);
        }
        return new Game(side, server, player, clientLevel, clientPlayer);
    }

    private static void readEntryPoints(List<String> main, List<String> client, List<String> jeiPlugins) {
        try {
            Enumeration<URL> files = StandInLauncher.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = new JsonParser().parse(reader).getAsJsonObject();
                    JsonObject entryPoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
                    addAll(entryPoints, "main", main);
                    addAll(entryPoints, "client", client);
                    addAll(entryPoints, "jei_mod_plugin", jeiPlugins);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        if (main.isEmpty()) throw new IllegalStateException("No fabric.mod.json with a \"main\" entry point on the class path");
    }

    private static void addAll(JsonObject entryPoints, String kind, List<String> names) {
        JsonArray list = entryPoints.has(kind) ? entryPoints.getAsJsonArray(kind) : new JsonArray();
        for (JsonElement name : list) names.add(name.getAsString());
    }

    private static <T> T instance(String className, Class<T> type) {
        try {
            Class<?> entryClass = Class.forName(className);
            try {
                Field instance = entryClass.getDeclaredField("INSTANCE");
                if (Modifier.isStatic(instance.getModifiers())) return type.cast(instance.get(null));
            } catch (NoSuchFieldException notAnObject) {
                // A plain class: made with its no-argument constructor below.
            }
            return type.cast(entryClass.getConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make the entry point " + className, e);
        }
    }

    /** Starts the mod (side "client", or "server" as the first argument), ticks once and prints what it registered. */
    public static void main(String[] args) {
        EnvType side = args.length > 0 && args[0].equalsIgnoreCase("server") ? EnvType.SERVER : EnvType.CLIENT;
        Game game = launch(side);
        game.tick();
        print(System.out, game);
    }

    private static void print(PrintStream out, Game game) {
        out.println("Started on the " + game.side().name().toLowerCase() + " side.");
        printIds(out, "Blocks", class_7923.field_41175);
        printIds(out, "Items", class_7923.field_41178);
        printIds(out, "Block entity types", class_7923.field_41181);
        printIds(out, "Sounds", class_7923.field_41172);
        printList(out, "Server-bound packet channels", ServerPlayNetworking.getGlobalReceivers());
        if (game.side() == EnvType.CLIENT) {
            printList(out, "Client-bound packet channels", ClientPlayNetworking.getGlobalReceivers());
            List<Object> renderers = new ArrayList<>();
            BlockEntityRendererRegistry.providers().keySet().forEach(type -> renderers.add(class_7923.field_41181.method_10221(type)));
            printList(out, "Block entity renderers", renderers);
            printList(out, "Partial models", PartialModel.all());
            printList(out, "Extra models", ModelLoadingPlugin.extraModels());
        }
    }

    private static void printIds(PrintStream out, String title, class_2378<?> registry) {
        printList(out, title, registry.method_10235());
    }

    private static void printList(PrintStream out, String title, Iterable<?> entries) {
        List<String> lines = new ArrayList<>();
        entries.forEach(entry -> lines.add(String.valueOf(entry)));
        out.println(title + " (" + lines.size() + "):");
        for (String line : lines) out.println("  " + line);
    }
}
