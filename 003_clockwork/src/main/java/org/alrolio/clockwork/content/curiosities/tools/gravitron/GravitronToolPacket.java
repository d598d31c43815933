/*
 * Carries a Gravitron mode choice from the client to the server's per-player selection. The client
 * sends the mode's ordinal, and STREAM_CODEC writes and reads it as a single var-int. On the
 * server, handle maps the index back to a mode with GravitronTools.byIndex, stores it with
 * GravitronTools.set, and echoes the mode's name in the action bar. Any index outside 0 to 4, such
 * as -1 or 7, resolves to GRAB.
 */
package org.alrolio.clockwork.content.curiosities.tools.gravitron;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Selects the client's current Gravitron mode server-side. Applied to the
 * sender; the index is clamped, so a bad value simply falls back to
 * {@link GravitronTools#GRAB}.
 */
public record GravitronToolPacket(int tool) implements CustomPacketPayload {

    public static final Type<GravitronToolPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("vs_clockwork", "gravitron_tool"));

    /**
     * A var-int takes one byte for values 0 to 127, so each of the five ordinals costs one byte on
     * the wire.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GravitronToolPacket> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.VAR_INT, GravitronToolPacket::tool,
            GravitronToolPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(GravitronToolPacket payload, IPayloadContext context) {
        // A sender that is not a ServerPlayer leaves the selection untouched and gets no
        // confirmation.
        if (!(context.player() instanceof ServerPlayer sender)) {
            return;
        }
        GravitronTools tool = GravitronTools.byIndex(payload.tool());
        // Choosing GRAB removes the player's map entry instead of storing it, so the map only
        // holds modes that differ from the default.
        GravitronTools.set(sender, tool);

        // Confirm the switch in the action bar
        Component label = Component.translatable("vs_clockwork.gravitron.tool.selected",
            tool.displayName()).withStyle(ChatFormatting.AQUA);
        // Passing true shows the message in the action bar rather than in chat.
        sender.displayClientMessage(label, true);
    }
}
