// Stand-in for NeoForge (FML): the loader that starts a mod on the stand-in host, and prints what it registered.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Starts one mod as a game start would: builds the mod bus (the real net.neoforged:bus), constructs the
 * {@code @Mod} class with it and a {@link ModContainer}, registers every {@code @EventBusSubscriber} class of
 * the mod that is meant for the side (found by reading the mod's class files with ASM) on the bus it names,
 * and posts the start events in order. It then makes a server level with a
 * connected player, which tests and the printout use.
 */
public final class StandInLauncher {

    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    private StandInLauncher() {
    }

    /** The started mod and the host around it. */
    public record LaunchedMod(Object mod, ModContainer container, IEventBus modBus, Dist side, ServerLevel level,
                              ServerPlayer player, @Nullable ClientLevel clientLevel, @Nullable LocalPlayer clientPlayer,
                              List<Class<?>> subscribers) {
    }

    public static LaunchedMod launch(Class<?> modClass, Dist side) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass + " is not annotated with @Mod");
        }
        ModList.get().addLoaded(mod.value());
        // The mods whose stand-ins are on the class path count as loaded beside it.
        if (onClassPath("dan200.computercraft.api.peripheral.IPeripheral")) {
            ModList.get().addLoaded("computercraft");
        }
        ModContainer container = new ModContainer(mod.value());
        // As NeoForge's, the mod bus takes mod-bus events only.
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();

        Object instance = construct(modClass, modBus, container);
        List<Class<?>> subscribers = registerSubscribers(modClass, mod.value(), side, modBus);

        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        // Unlike NeoForge's startup, only these events are posted. FMLCommonSetupEvent,
        // FMLLoadCompleteEvent and the other lifecycle events never reach the mod bus, so handlers
        // for them do not run.
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        if (side == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterClientExtensionsEvent());
        }

        RecipeManager recipes = new RecipeManager();
        loadData(modClass, recipes);
        ServerLevel level = new ServerLevel(Level.OVERWORLD, recipes);
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        ClientLevel clientLevel = null;
        LocalPlayer clientPlayer = null;
        if (side == Dist.CLIENT) {
            // The client of this host: its own level and player, connected to the server's player.
            ClientPacketListener connection = new ClientPacketListener(recipes);
            clientLevel = new ClientLevel(connection, Level.OVERWORLD);
            clientPlayer = new LocalPlayer(clientLevel);
            clientLevel.addFreshEntity(clientPlayer);
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.setConnection(connection);
            minecraft.level = clientLevel;
            minecraft.player = clientPlayer;
            minecraft.gameMode = new MultiPlayerGameMode();
            NetworkRegistry.connect(player, clientPlayer);
        } else {
            NetworkRegistry.connect(player, player);
        }
        return new LaunchedMod(instance, container, modBus, side, level, player, clientLevel, clientPlayer, subscribers);
    }

    private static boolean onClassPath(String className) {
        try {
            Class.forName(className, false, StandInLauncher.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static Object construct(Class<?> modClass, IEventBus modBus, ModContainer container) {
        try {
            // Only a public (IEventBus, ModContainer) constructor is accepted. NeoForge also takes
            // a no-argument constructor, or other orders and mixes of the bus, the container and
            // Dist.
            return modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("The mod failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modClass + " has no public (IEventBus, ModContainer) constructor", e);
        }
    }

    /** Registers the mod's subscriber classes for this side; returns them in the order found. */
    private static List<Class<?>> registerSubscribers(Class<?> modClass, String modId, Dist side, IEventBus modBus) {
        List<Class<?>> registered = new ArrayList<>();
        for (String name : subscriberClassNames(modClass)) {
            Class<?> subscriber;
            try {
                subscriber = Class.forName(name, false, modClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            boolean forMod = annotation.modid().isEmpty() || annotation.modid().equals(modId);
            if (forMod && Arrays.asList(annotation.value()).contains(side)) {
                for (Method method : subscriber.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                        addListener(method, annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS);
                    }
                }
                registered.add(subscriber);
            }
        }
        return registered;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Event> void addListener(Method method, IEventBus bus) {
        Class<?>[] parameters = method.getParameterTypes();
        if (parameters.length != 1 || !Event.class.isAssignableFrom(parameters[0])) {
            throw new IllegalStateException("@SubscribeEvent method must take one event: " + method);
        }
        Class<T> eventType = (Class<T>) parameters[0];
        SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
        method.setAccessible(true);
        bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), eventType, event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Loads the mod's data as loading the server's data packs does: binds the block tags
     * ({@code data/<namespace>/tags/block/<path>.json}, a "values" list of block ids), registers the
     * jukebox songs ({@code data/<namespace>/jukebox_song/<path>.json}) and adds the recipes
     * ({@code data/<namespace>/recipe/<path>.json}) to the server's recipe manager.
     */
    private static void loadData(Class<?> modClass, RecipeManager recipes) {
        // Only data under the mod class's own code root is read; unlike the game, vanilla and
        // other mods' data packs are not loaded.
        Path data = codeRoot(modClass).resolve("data");
        if (!Files.isDirectory(data)) {
            return;
        }
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                Path relative = data.relativize(file);
                // Songs must sit directly in jukebox_song. A song in a subfolder fails all three
                // checks and is skipped, though the game reads registry data from nested folders
                // too.
                if (relative.getNameCount() == 3 && relative.getName(1).toString().equals("jukebox_song")) {
                    registerJukeboxSong(relative, new JsonParser().parse(Files.readString(file)).getAsJsonObject());
                    continue;
                }
                if (relative.getNameCount() >= 3 && relative.getName(1).toString().equals("recipe")) {
                    // NeoForge load conditions under "neoforge:conditions" are not checked: the
                    // whole tree goes to the codec, where NeoForge would drop a recipe whose
                    // conditions fail.
                    recipes.add(readRecipe(dataId(relative, 2), Files.readString(file)));
                    continue;
                }
                if (relative.getNameCount() < 4 || !relative.getName(1).toString().equals("tags")
                        || !relative.getName(2).toString().equals("block")) {
                    continue;
                }
                TagKey<Block> tag = TagKey.create(Registries.BLOCK, dataId(relative, 3));
                JsonObject json = new JsonParser().parse(Files.readString(file)).getAsJsonObject();
                for (JsonElement value : json.getAsJsonArray("values")) {
                    // Each value is taken as a plain block id. Unlike Minecraft, "#" tag
                    // references and {"id", "required"} objects are not resolved, and an unknown
                    // id throws rather than failing just that tag.
                    Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(value.getAsString()));
                    if (block == null) {
                        throw new IllegalStateException("Unknown block " + value + " in tag " + tag.location());
                    }
                    tag.bind(block);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the mod's data under " + data, e);
        }
    }

    /** The id of a data file: its namespace folder, and its path from the given folder on, less ".json". */
    private static ResourceLocation dataId(Path relative, int from) {
        String path = relative.subpath(from, relative.getNameCount()).toString().replace('\\', '/');
        return ResourceLocation.fromNamespaceAndPath(relative.getName(0).toString(),
                path.substring(0, path.length() - ".json".length()));
    }

    /** A recipe, read from its JSON tree by the serializer registered under its "type". */
    @SuppressWarnings("unchecked")
    private static RecipeHolder<?> readRecipe(ResourceLocation id, String json) {
        Map<String, Object> tree = new Gson().fromJson(json, Map.class);
        ResourceLocation type = ResourceLocation.parse(String.valueOf(tree.get("type")));
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
        if (serializer == null) {
            throw new IllegalStateException("Unknown recipe serializer " + type + " in recipe " + id);
        }
        return new RecipeHolder<>(id, serializer.codec().decode(tree));
    }

    /** A song: the registered sound event it plays, its description, length and comparator output. */
    private static void registerJukeboxSong(Path relative, JsonObject json) {
        ResourceLocation id = dataId(relative, 2);
        ResourceLocation sound = ResourceLocation.parse(json.get("sound_event").getAsString());
        Holder<SoundEvent> soundEvent = BuiltInRegistries.SOUND_EVENT.getHolder(sound)
                .orElseThrow(() -> new IllegalStateException("Unknown sound event " + sound + " in jukebox song " + id));
        // The description must be a translatable component with a "translate" key; Minecraft's
        // song codec accepts any text component, such as literal text.
        Component description = Component.translatable(json.getAsJsonObject("description").get("translate").getAsString());
        Registry.register(BuiltInRegistries.JUKEBOX_SONG, id, new JukeboxSong(soundEvent, description,
                json.get("length_in_seconds").getAsFloat(), json.get("comparator_output").getAsInt()));
    }

    private static Path codeRoot(Class<?> modClass) {
        try {
            return Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The names of the classes, beside the mod class, whose class files carry {@code @EventBusSubscriber}. */
    static List<String> subscriberClassNames(Class<?> modClass) {
        Path root = codeRoot(modClass);
        List<String> names = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                try (InputStream in = Files.newInputStream(file)) {
                    ClassReader reader = new ClassReader(in);
                    boolean[] found = {false};
                    reader.accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            found[0] |= SUBSCRIBER.equals(descriptor);
                            return null;
                        }
                    }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                    if (found[0]) {
                        names.add(reader.getClassName().replace('/', '.'));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the mod's classes under " + root, e);
        }
        return names;
    }

    /**
     * Prints, registry by registry, the ids the mod registered, and each creative tab's items; then the
     * mod's payloads and partial models.
     */
    public static void printRegistrations(String modId, PrintStream out) {
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            List<ResourceLocation> ids = registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).toList();
            if (ids.isEmpty()) {
                continue;
            }
            out.println(registry.key().location() + " (" + ids.size() + "):");
            for (ResourceLocation id : ids) {
                out.println("  " + id);
                if (registry.get(id) instanceof CreativeModeTab tab) {
                    tab.getDisplayItems().forEach(stack ->
                            out.println("    - " + BuiltInRegistries.ITEM.getKey(stack.getItem())));
                }
            }
        }
        out.println("payloads:");
        NetworkRegistry.payloads().forEach((id, direction) -> {
            if (id.getNamespace().equals(modId)) {
                out.println("  " + id + " (" + direction + ")");
            }
        });
        out.println("partial models:");
        PartialModel.all().stream().map(PartialModel::modelLocation).filter(id -> id.getNamespace().equals(modId))
                .distinct().forEach(id -> out.println("  " + id));
    }

    /** {@code StandInLauncher <mod class> [client|server]}: starts the mod and prints its registrations. */
    public static void main(String[] args) throws ClassNotFoundException {
        if (args.length < 1) {
            System.err.println("usage: StandInLauncher <mod class> [client|server]");
            System.exit(2);
        }
        Dist side = args.length > 1 && args[1].equalsIgnoreCase("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        LaunchedMod launched = launch(Class.forName(args[0]), side);
        String modId = launched.container().getModId();
        System.out.println("Started " + modId + " on the " + side + " side; subscribers: "
                + launched.subscribers().stream().map(Class::getSimpleName).toList());
        printRegistrations(modId, System.out);
    }
}
