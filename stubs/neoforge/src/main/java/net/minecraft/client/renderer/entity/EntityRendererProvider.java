// Stand-in for Minecraft: the factory an entity renderer is registered as.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {

    EntityRenderer<T> create(Context context);

    /** What a renderer is built with; the stand-in has no dispatchers or model sets to hand in. */
    class Context {
    }
}
