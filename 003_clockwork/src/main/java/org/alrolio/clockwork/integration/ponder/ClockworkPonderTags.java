/*
 * Defines Clockwork's own Ponder tag and fills both it and three of Create's stock tags with
 * Clockwork items. register creates and registers the Clockwork tag first, and only then adds
 * items to it through a helper keyed by item. An item may appear in several tags. The phys bearing
 * and the brass propeller bearing go only into Create's tags.
 */
package org.alrolio.clockwork.integration.ponder;

import com.simibubi.create.infrastructure.ponder.AllCreatePonderTags;

import net.createmod.catnip.registry.RegisteredObjectsHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.curiosities.CWInstrumentsIndex;
import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;

public final class ClockworkPonderTags {

    /**
     * Id of Clockwork's own tag, used both to register it and as the key that items are added
     * under.
     */
    public static final ResourceLocation CLOCKWORK = ResourceLocation.fromNamespaceAndPath("vs_clockwork", "cw_ponders");

    private ClockworkPonderTags() {}

    public static void register(final PonderTagRegistrationHelper<ResourceLocation> helper) {
        // Wraps the id-keyed helper so items can be passed directly; RegisteredObjectsHelper turns
        // each ItemLike into its registry key.
        final PonderTagRegistrationHelper<ItemLike> ITEM_HELPER = helper.withKeyFunction(RegisteredObjectsHelper::getKeyOrThrow);
        // addToIndex lists the tag in Ponder's index, with the physics infuser item as its icon.
        helper.registerTag(CLOCKWORK)
            .addToIndex()
            .item(CWContraptionsIndex.PHYSICS_INFUSER.get())
            .title("VS: Clockwork")
            .description("Clockwork's physics contraptions and gas networks")
            .register();

        ITEM_HELPER.addToTag(CLOCKWORK)
            .add(CWToolsIndex.WANDERWAND.asItem())
            .add(CWContraptionsIndex.PHYSICS_INFUSER.asItem())
            .add(CWContraptionsIndex.ANDESITE_FLAP_BEARING.asItem())
            .add(CWContraptionsIndex.SMART_FLAP_BEARING.asItem())
            .add(CWContraptionsIndex.GYRO.asItem())
            .add(CWKineticsIndex.REDSTONE_RESISTOR.asItem())
            .add(CWKineticsIndex.WING.asItem())
            .add(CWKineticsIndex.FLAP.asItem())
            .add(CWInstrumentsIndex.ALT_METER.asItem())
            .add(CWGasIndex.DUCT.asItem())
            .add(CWGasIndex.PUMP_DUCT.asItem())
            .add(CWGasIndex.GAS_CRAFTER.asItem())
            .add(CWGasIndex.DELIVERY_CANNON.asItem())
            .add(CWGasIndex.DELIVERY_CHUTE.asItem());

        // Also place them in Create's stock tags
        ITEM_HELPER.addToTag(AllCreatePonderTags.LOGISTICS)
            .add(CWGasIndex.DUCT.asItem())
            .add(CWGasIndex.PUMP_DUCT.asItem())
            .add(CWGasIndex.GAS_CRAFTER.asItem())
            .add(CWGasIndex.DELIVERY_CANNON.asItem())
            .add(CWGasIndex.DELIVERY_CHUTE.asItem());
        // Both flap bearings, the gyro and the resistor end up here as well as in Clockwork's own
        // tag.
        ITEM_HELPER.addToTag(AllCreatePonderTags.KINETIC_APPLIANCES)
            .add(CWContraptionsIndex.PHYS_BEARING.asItem())
            .add(CWContraptionsIndex.BRASS_PROPELLER_BEARING.asItem())
            .add(CWContraptionsIndex.ANDESITE_FLAP_BEARING.asItem())
            .add(CWContraptionsIndex.SMART_FLAP_BEARING.asItem())
            .add(CWContraptionsIndex.GYRO.asItem())
            .add(CWKineticsIndex.REDSTONE_RESISTOR.asItem());
        // The phys bearing is the only Clockwork item placed in MOVEMENT_ANCHOR.
        ITEM_HELPER.addToTag(AllCreatePonderTags.MOVEMENT_ANCHOR)
            .add(CWContraptionsIndex.PHYS_BEARING.asItem());
    }
}
