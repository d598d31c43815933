/*
 * Adds Clockwork's Ponder plugin to the Ponder index during client setup. The annotation
 * subscribes it to the mod bus on the physical client only, so it is not subscribed on dedicated
 * servers.
 */
package org.alrolio.clockwork.integration.ponder;

import net.createmod.ponder.foundation.PonderIndex;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@EventBusSubscriber(modid = "vs_clockwork", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClockworkPonderClient {

    private ClockworkPonderClient() {}

    @SubscribeEvent
    public static void onClientSetup(final FMLClientSetupEvent event) {
        PonderIndex.addPlugin(new ClockworkPonderPlugin());
    }
}
