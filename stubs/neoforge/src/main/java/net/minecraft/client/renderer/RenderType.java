// Stand-in for Minecraft: a named render layer, optionally bound to a texture. No shaders or GL state.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {

    /** One instance per name and texture, so layers can be compared and used as map keys. */
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();

    private static final RenderType SOLID = of("solid", null);
    private static final RenderType CUTOUT = of("cutout", null);
    private static final RenderType CUTOUT_MIPPED = of("cutout_mipped", null);
    private static final RenderType TRANSLUCENT = of("translucent", null);
    private static final RenderType END_PORTAL = of("end_portal", null);
    private static final RenderType LINES = of("lines", null);
    private static final RenderType DEBUG_FILLED_BOX = of("debug_filled_box", null);

    private final String name;
    @Nullable
    private final ResourceLocation texture;

    private RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    private static RenderType of(String name, @Nullable ResourceLocation texture) {
        return TYPES.computeIfAbsent(texture == null ? name : name + "[" + texture + "]",
                key -> new RenderType(name, texture));
    }

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType cutout() {
        return CUTOUT;
    }

    public static RenderType cutoutMipped() {
        return CUTOUT_MIPPED;
    }

    public static RenderType translucent() {
        return TRANSLUCENT;
    }

    public static RenderType endPortal() {
        return END_PORTAL;
    }

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType debugFilledBox() {
        return DEBUG_FILLED_BOX;
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return of("entity_solid", texture);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return of("entity_translucent", texture);
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return of("entity_translucent_emissive", texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
