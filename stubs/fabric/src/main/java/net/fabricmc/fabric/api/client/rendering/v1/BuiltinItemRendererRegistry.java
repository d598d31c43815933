// Stand-in for Fabric API: binds items to the renderers that draw them in code.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

public final class BuiltinItemRendererRegistry {

    public static final BuiltinItemRendererRegistry INSTANCE = new BuiltinItemRendererRegistry();

    private final Map<class_1792, DynamicItemRenderer> renderers = new HashMap<>();

    private BuiltinItemRendererRegistry() {
    }

    public void register(class_1935 item, DynamicItemRenderer renderer) {
        renderers.put(item.method_8389(), renderer);
    }

    /** The renderer the client draws the item with, or null when it is drawn from its model. */
    public @Nullable DynamicItemRenderer get(class_1935 item) {
        return renderers.get(item.method_8389());
    }

    /** Draws an item stack in code, in any display context. */
    @FunctionalInterface
    public interface DynamicItemRenderer {

        void render(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);
    }
}
