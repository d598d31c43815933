/*
 * Carries a seat entity's id and a bitmask of held movement keys to the server. There the handler
 * checks that the sender is the seat's first passenger, then passes the decoded keys to the
 * command seat block entity at the seat's block position.
 */
package org.alrolio.clockwork.content.kinetics.sequenced_seat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SeatInputPacket(int seatId, int keyMask) implements CustomPacketPayload {
    public static final Type<SeatInputPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("vs_clockwork", "seat_input")
    );

    /**
     * Both ints are encoded as variable-length ints, so values below 128 take a single byte. The
     * field order here must match the record's constructor order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SeatInputPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SeatInputPacket::seatId,
                    ByteBufCodecs.VAR_INT, SeatInputPacket::keyMask,
                    SeatInputPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SeatInputPacket payload, IPayloadContext context) {
        // Deferred to the main thread because the lambda reads the level and changes a block
        // entity.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer sender)) return;
            var level = sender.level();
            var entity = level.getEntity(payload.seatId());
            // Only the seat's first passenger can send input. A stale id, a non-seat entity or any
            // other player is silently ignored.
            if (entity instanceof CommandSeatEntity seat && seat.getFirstPassenger() == sender) {
                // The input is stored on the block entity at the seat entity's block position, not
                // on the entity itself.
                var be = level.getBlockEntity(seat.blockPosition());
                if (be instanceof CommandSeatBlockEntity commandSeat) {
                    commandSeat.updateInput(InputKey.fromMask(payload.keyMask()));
                }
            }
        });
    }
}
