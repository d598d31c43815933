/*
 * A one-float network payload under the id vs_clockwork:gravitron_dial, which is written and read
 * by STREAM_CODEC. Its handler passes the angle to GravitronDialState, which animates the shown
 * dial toward it.
 */
package org.alrolio.clockwork.content.curiosities.tools.gravitron;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Carries a dial angle; handling it sweeps the displayed dial toward that angle. */
public record GravitronDialPacket(float angle) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<GravitronDialPacket> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("vs_clockwork", "gravitron_dial")
    );

    /**
     * Only the angle is serialized, and decoding feeds it straight into the record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GravitronDialPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.FLOAT, GravitronDialPacket::angle, GravitronDialPacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final GravitronDialPacket payload, final IPayloadContext context) {
        // The context is ignored. Each packet restarts the 0.6 s sweep from the angle currently on
        // screen, so repeated packets never make the dial jump.
        GravitronDialState.set(payload.angle());
    }
}
