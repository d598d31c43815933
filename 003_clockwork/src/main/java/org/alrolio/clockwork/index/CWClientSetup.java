/*
 * Runs once on the client when the mod-bus client setup event fires, and calls init() on each
 * partial-model holder class of the mod. The holders are grouped by feature: contraption and
 * kinetic parts, gas and delivery logistics, the physicalities blocks, and the hand tools.
 * WingPartials is one of them, and WingColorRenderer reads its WING_MIDDLE, WING_SIDE and
 * WING_SIDE_VERTICAL entries.
 */
package org.alrolio.clockwork.index;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import org.alrolio.clockwork.content.contraptions.client.ContraptionPartials;
import org.alrolio.clockwork.content.contraptions.flap.FlapBearingPartials;
import org.alrolio.clockwork.content.contraptions.propeller.blades.BladePartials;
import org.alrolio.clockwork.content.curiosities.altmeter.AltMeterPartials;
import org.alrolio.clockwork.content.curiosities.clock.client.ClockPartialModels;
import org.alrolio.clockwork.content.curiosities.tools.drill.client.DrillPartials;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.client.GravitronPartials;
import org.alrolio.clockwork.content.curiosities.tools.saw.client.SawPartials;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.client.WanderwandPartials;
import org.alrolio.clockwork.content.kinetics.resistor.ResistorPartials;
import org.alrolio.clockwork.content.logistics.gas.compressor.client.CompressorPartials;
import org.alrolio.clockwork.content.logistics.gas.crafter.GasCrafterPartials;
import org.alrolio.clockwork.content.logistics.gas.duct.DuctPartials;
import org.alrolio.clockwork.content.logistics.gas.engine.GasEnginePartials;
import org.alrolio.clockwork.content.logistics.gas.nozzle.GasNozzlePartials;
import org.alrolio.clockwork.content.logistics.gas.tank.DuctTankPartials;
import org.alrolio.clockwork.content.logistics.gas.valve.ValveDuctPartials;
import org.alrolio.clockwork.content.logistics.solid.delivery.cannon.DeliveryCannonPartials;
import org.alrolio.clockwork.content.physicalities.extendon.client.ExtendonPartials;
import org.alrolio.clockwork.content.physicalities.slicker.SlickerPartials;
import org.alrolio.clockwork.content.physicalities.wing.WingPartials;

/**
 * Restricted to Dist.CLIENT, so these render-side holder classes are touched only by the client
 * setup handler and never on a dedicated server. The subscriber listens on the mod bus, where
 * FMLClientSetupEvent is posted.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "vs_clockwork", bus = EventBusSubscriber.Bus.MOD)
public final class CWClientSetup {

    /**
     * Holds only the static event handler, so instances are never created.
     */
    private CWClientSetup() {
    }

    /**
     * To add a new partial holder, add its init() call here; any holder left out is never
     * initialized by this handler.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        BladePartials.init();
        ContraptionPartials.init();
        ClockPartialModels.init();
        CompressorPartials.init();
        ExtendonPartials.init();
        ResistorPartials.init();
        AltMeterPartials.init();
        FlapBearingPartials.init();

        DuctPartials.init();
        ValveDuctPartials.init();
        GasNozzlePartials.init();
        DeliveryCannonPartials.init();
        GasCrafterPartials.init();
        GasEnginePartials.init();
        DuctTankPartials.init();

        SlickerPartials.init();
        WingPartials.init();

        GravitronPartials.init();
        DrillPartials.init();
        SawPartials.init();
        WanderwandPartials.init();
    }
}
