/*
 * Exposes three Clockwork block entities to ComputerCraft as peripherals by attaching a wrapper
 * through the NeoForge block capability. register puts the class on the mod bus so the static
 * registerCapabilities handler runs during capability registration. The handler fetches the
 * peripheral capability once and passes each block entity type, with its wrapper constructor, to
 * the private generic helper. The helper ignores the side, so every face of the block yields a
 * wrapper.
 */
package org.alrolio.clockwork.integration.cc;

import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralCapability;

import java.util.function.Function;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.curiosities.CWInstrumentsIndex;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;

/**
 * Registers Clockwork's IPeripheral wrappers via the NeoForge block capability.
 */
public final class ClockworkComputerCraft {

    /** Subscribes this class's capability handler on the given mod bus. */
    public static void register(IEventBus modBus) {
        // Registering the class object rather than an instance makes the bus pick up its static
        // @SubscribeEvent methods.
        modBus.register(ClockworkComputerCraft.class);
    }

    private ClockworkComputerCraft() {}

    @SubscribeEvent
    public static void registerCapabilities(final RegisterCapabilitiesEvent event) {
        final BlockCapability<IPeripheral, Direction> cap = PeripheralCapability.get();
        register(event, cap, CWInstrumentsIndex.ALT_METER_BE, AltMeterPeripheral::new);
        register(event, cap, CWContraptionsIndex.PHYS_BEARING_BE, PhysBearingPeripheral::new);
        register(event, cap, CWGasIndex.VALVE_DUCT_BE, ValveDuctPeripheral::new);
    }

    private static <T extends BlockEntity> void register(
        final RegisterCapabilitiesEvent event,
        final BlockCapability<IPeripheral, Direction> cap,
        final DeferredHolder<BlockEntityType<?>, ? extends BlockEntityType<T>> type,
        final Function<T, IPeripheral> factory
    ) {
        // type.get() resolves the deferred holder at event time. A new wrapper is built on each
        // lookup, and wrappers compare equal by block position rather than identity.
        event.registerBlockEntity(
            cap,
            type.get(),
            (be, side) -> factory.apply(be)
        );
    }
}
