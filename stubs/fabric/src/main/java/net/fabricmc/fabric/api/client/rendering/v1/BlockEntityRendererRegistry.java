// Stand-in for Fabric API: binds block entity types to the providers of their renderers.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_5614;
import net.minecraft.class_827;

public final class BlockEntityRendererRegistry {

    private static final Map<class_2591<?>, class_5614<?>> PROVIDERS = new LinkedHashMap<>();

    private BlockEntityRendererRegistry() {
    }

    public static <E extends class_2586> void register(class_2591<? extends E> type, class_5614<E> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<class_2591<?>, class_5614<?>> providers() {
        return PROVIDERS;
    }

    /** The renderer the client makes for the type, or null when none is bound. */
    @SuppressWarnings("unchecked")
    public static <E extends class_2586> @Nullable class_827<E> create(class_2591<E> type, class_5614.class_5615 context) {
        class_5614<E> provider = (class_5614<E>) PROVIDERS.get(type);
        return provider == null ? null : provider.create(context);
    }
}
