/*
 * Attaches a custom item renderer to four items from CWToolsIndex, on the client only: the
 * handheld drill, the handheld saw, and the finished and incomplete wanderwand. The mod event bus
 * calls the single handler, and each registerItem call pairs one renderer wrapper with the one
 * item it draws.
 */
package org.alrolio.clockwork.content.curiosities.tools;

import com.simibubi.create.foundation.item.render.SimpleCustomRenderer;

import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

import org.alrolio.clockwork.content.curiosities.tools.drill.client.HandheldDrillRenderer;
import org.alrolio.clockwork.content.curiosities.tools.saw.client.HandheldSawRenderer;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.client.WanderwandItemRenderer;

@EventBusSubscriber(modid = "vs_clockwork", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CWToolsClientSetup {
    private CWToolsClientSetup() {}

    @SubscribeEvent
    public static void onRegisterClientExtensions(RegisterClientExtensionsEvent event) {
        // Each get() needs its item already registered, and every item gets a renderer instance of
        // its own.
        event.registerItem(SimpleCustomRenderer.create(CWToolsIndex.HANDHELD_DRILL.get(), new HandheldDrillRenderer()), new Item[]{CWToolsIndex.HANDHELD_DRILL.get()});
        event.registerItem(SimpleCustomRenderer.create(CWToolsIndex.HANDHELD_SAW.get(), new HandheldSawRenderer()), new Item[]{CWToolsIndex.HANDHELD_SAW.get()});
        event.registerItem(SimpleCustomRenderer.create(CWToolsIndex.WANDERWAND.get(), new WanderwandItemRenderer()), new Item[]{CWToolsIndex.WANDERWAND.get()});
        // The incomplete wanderwand is drawn by the same renderer class as the finished wand.
        event.registerItem(SimpleCustomRenderer.create(CWToolsIndex.INCOMPLETE_WANDERWAND.get(), new WanderwandItemRenderer()), new Item[]{CWToolsIndex.INCOMPLETE_WANDERWAND.get()});
    }
}
