// Stand-in for Fabric API: lets a mod load core shaders of its own whenever the client loads its shaders.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_5944;

@FunctionalInterface
public interface CoreShaderRegistrationCallback {

    Event<CoreShaderRegistrationCallback> EVENT = new Event<>(listeners -> context -> {
        for (CoreShaderRegistrationCallback listener : listeners) listener.registerShaders(context);
    });

    void registerShaders(RegistrationContext context);

    /**
     * Loads each shader asked for, with the vertex format it reads, and hands it to its callback; no OpenGL, so
     * loading keeps the id.
     */
    final class RegistrationContext {

        public void register(class_2960 id, class_293 vertexFormat, Consumer<class_5944> loadCallback) {
            loadCallback.accept(new class_5944(id));
        }
    }
}
