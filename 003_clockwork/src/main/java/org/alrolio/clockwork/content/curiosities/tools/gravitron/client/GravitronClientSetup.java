/*
 * Adds, on the client only, a custom item renderer to both the regular and the creative Gravitron
 * during RegisterClientExtensionsEvent, wrapping each in SimpleCustomRenderer.
 */
package org.alrolio.clockwork.content.curiosities.tools.gravitron.client;

import com.simibubi.create.foundation.item.render.SimpleCustomRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;

/**
 * Client-only registration for the Gravitron: custom renderers on the
 * {@link CWToolsIndex#GRAVITRON gravitrons}.
 */
@EventBusSubscriber(modid = "vs_clockwork", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class GravitronClientSetup {

    /**
     * Holds only a static event handler, so it is never instantiated.
     */
    private GravitronClientSetup() {
    }

    @SubscribeEvent
    public static void onRegisterClientExtensions(final RegisterClientExtensionsEvent event) {
        // Each item gets its own GravitronItemRenderer. Because the renderer keeps overloadAngle
        // as a field, the creative item's spin state then belongs to that item alone.
        event.registerItem(
            SimpleCustomRenderer.create(CWToolsIndex.GRAVITRON.get(), new GravitronItemRenderer()),
            CWToolsIndex.GRAVITRON.get());
        event.registerItem(
            SimpleCustomRenderer.create(CWToolsIndex.CREATIVE_GRAVITRON.get(), new GravitronItemRenderer()),
            CWToolsIndex.CREATIVE_GRAVITRON.get());
    }
}
