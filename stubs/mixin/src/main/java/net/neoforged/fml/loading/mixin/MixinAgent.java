// Stand-in for the mod loaders' (NeoForge FML and Fabric Loader) Mixin launch: the loader's Java agent, applying the
// mods' mixins as their targets load.
package net.neoforged.fml.loading.mixin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Started with {@code -javaagent:} on the stand-in jar, before any class of a mod or of the host loads.
 * It bootstraps Mixin (with MixinExtras) under {@link StandInMixinService} on the side the agent argument
 * names ({@code -javaagent:jar=server}; client, which also runs the server, by default), adds the mixin
 * configs that each mod's {@code META-INF/neoforge.mods.toml} names under {@code [[mixins]]} or its
 * {@code fabric.mod.json} under {@code "mixins"}, and from then on hands every class that loads to Mixin's
 * transformer.
 */
public final class MixinAgent {

    static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    static final String FABRIC_MOD_JSON = "fabric.mod.json";
    private static final Pattern CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"");
    /** Mixin's own classes and what it is built on load while it transforms; they are never targets. */
    private static final String[] HOST_PACKAGES = {
        "org/spongepowered/", "com/llamalad7/mixinextras/", "org/objectweb/asm/", "net/neoforged/fml/loading/mixin/"
    };

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) {
        MixinBootstrap.init();
        MixinExtrasBootstrap.init();
        // A config's "client" mixins apply on the client only.
        MixinEnvironment.getDefaultEnvironment().setSide("server".equalsIgnoreCase(args)
                ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        List<String> configs = new ArrayList<>();
        readEach(loader, MODS_TOML, reader -> addTomlConfigs(reader, configs));
        readEach(loader, FABRIC_MOD_JSON, reader -> addFabricConfigs(reader, configs));
        for (String config : configs) {
            Mixins.addConfiguration(config);
        }
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.enterDefaultPhase();
        instrumentation.addTransformer(new Transformer(service.getTransformer()));
    }

    private interface MetadataReader {
        void read(BufferedReader reader) throws IOException;
    }

    /** Reads every copy of a mod metadata file on the class path, in class path order. */
    private static void readEach(ClassLoader loader, String name, MetadataReader metadata) {
        try {
            Enumeration<URL> files = loader.getResources(name);
            while (files.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    metadata.read(reader);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }

    /** The configs a {@code neoforge.mods.toml} names under {@code [[mixins]]}. */
    private static void addTomlConfigs(BufferedReader reader, List<String> configs) throws IOException {
        String table = "";
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            line = line.strip();
            if (line.startsWith("[")) {
                table = line;
                continue;
            }
            Matcher config = CONFIG.matcher(line);
            if (table.equals("[[mixins]]") && config.lookingAt()) {
                configs.add(config.group(1));
            }
        }
    }

    /** The configs a {@code fabric.mod.json} names under {@code "mixins"}. */
    private static void addFabricConfigs(BufferedReader reader, List<String> configs) {
        JsonObject mod = new JsonParser().parse(reader).getAsJsonObject();
        if (!mod.has("mixins")) {
            return;
        }
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            // An entry is the config's name, or an object with its name and the one side it is for.
            configs.add(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
        }
    }

    private record Transformer(IMixinTransformer mixins) implements ClassFileTransformer {

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                                ProtectionDomain protectionDomain, byte[] bytes) {
            if (loader == null || className == null || classBeingRedefined != null || isHostClass(className)) {
                return null;
            }
            String name = className.replace('/', '.');
            try {
                byte[] transformed = mixins.transformClassBytes(name, name, bytes);
                return transformed == bytes ? null : transformed;
            } catch (Throwable t) {
                // The JVM drops what a transformer throws and loads the class unchanged: say why.
                MixinService.getService().getLogger("mixin").error("Mixins could not be applied to " + name, t);
                return null;
            }
        }

        private static boolean isHostClass(String className) {
            for (String prefix : HOST_PACKAGES) {
                if (className.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
