/*
 * Hooks the kinetics content into NeoForge's mod event bus. It adds the custom sound events while
 * the sound registry is being filled, and it registers five network payloads, each with its codec
 * and handler, under one protocol version.
 */
package org.alrolio.clockwork.content.kinetics;

import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronDialPacket;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronToolPacket;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.SeatInputPacket;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.SeatRulesPacket;
import org.alrolio.clockwork.content.physicalities.wing.WingColorSyncPacket;

/**
 * MOD bus registrations for the kinetics domain.
 */
@EventBusSubscriber(modid = "vs_clockwork", bus = EventBusSubscriber.Bus.MOD)
public final class CWKineticsModBus {

    /**
     * The version string passed to the payload registrar, which groups all five payloads below
     * under it.
     */
    private static final String PROTOCOL_VERSION = "1";

    private CWKineticsModBus() { }

    @SubscribeEvent
    public static void onRegister(final RegisterEvent event) {
        // RegisterEvent fires once per registry, so this key check keeps the sounds out of every
        // other registry.
        if (event.getRegistryKey().equals(Registries.SOUND_EVENT)) {
            CWKineticsSounds.registerAll(event);
        }
    }

    @SubscribeEvent
    public static void onRegisterPayloads(final RegisterPayloadHandlersEvent event) {
        // playToClient payloads travel from server to client, and playToServer payloads from
        // client to server. Each one pairs a type with the stream codec that encodes and decodes
        // it and with the handler run on receipt.
        final var registrar = event.registrar(PROTOCOL_VERSION);
        registrar.playToClient(
            WingColorSyncPacket.TYPE, WingColorSyncPacket.STREAM_CODEC,
            (packet, context) -> WingColorSyncPacket.handle(packet, context));
        registrar.playToServer(
            SeatInputPacket.TYPE, SeatInputPacket.STREAM_CODEC,
            (packet, context) -> SeatInputPacket.handle(packet, context));
        registrar.playToServer(
            SeatRulesPacket.TYPE, SeatRulesPacket.STREAM_CODEC,
            (packet, context) -> SeatRulesPacket.handle(packet, context));
        // These method references are equivalent to the lambdas above: they forward the packet and
        // context to handle.
        registrar.playToServer(
            GravitronToolPacket.TYPE, GravitronToolPacket.STREAM_CODEC, GravitronToolPacket::handle);
        registrar.playToClient(
            GravitronDialPacket.TYPE, GravitronDialPacket.STREAM_CODEC, GravitronDialPacket::handle);
    }
}
