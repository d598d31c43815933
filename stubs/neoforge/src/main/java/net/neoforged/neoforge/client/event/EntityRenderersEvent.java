// Stand-in for NeoForge: mod-bus events about entity and block entity renderers.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {

    /** Posted on the client for mods to give their entity types and block entity types a renderer. */
    public static class RegisterRenderers extends EntityRenderersEvent {

        private static final Map<EntityType<?>, EntityRendererProvider<?>> ENTITY_RENDERERS = new ConcurrentHashMap<>();
        private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> BLOCK_ENTITY_RENDERERS =
                new ConcurrentHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
                                                              EntityRendererProvider<T> provider) {
            ENTITY_RENDERERS.put(type, provider);
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                                                                        BlockEntityRendererProvider<T> provider) {
            BLOCK_ENTITY_RENDERERS.put(type, provider);
        }

        /** The renderer factory registered for the type, which the client looks up to draw it. */
        @Nullable
        public static EntityRendererProvider<?> entityRenderer(EntityType<?> type) {
            return ENTITY_RENDERERS.get(type);
        }

        @Nullable
        public static BlockEntityRendererProvider<?> blockEntityRenderer(BlockEntityType<?> type) {
            return BLOCK_ENTITY_RENDERERS.get(type);
        }
    }
}
