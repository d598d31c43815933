/*
 * Network payload carrying a block position and a color, registered under the
 * vs_clockwork:wing_color type. It is encoded as the BlockPos followed by a variable-length int.
 * handle queues its work through enqueueWork and runs it later. That work looks up the block
 * entity at the position in the receiving player's level and applies the color only when it is a
 * WingColorBlockEntity.
 */
package org.alrolio.clockwork.content.physicalities.wing;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet to update a {@link WingColorBlockEntity}'s color when it's changed.
 *
 * @param pos   The position of the {@link WingColorBlockEntity} to sync
 * @param color The new color
 */
public record WingColorSyncPacket(BlockPos pos, int color) implements CustomPacketPayload {
    public static final Type<WingColorSyncPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("vs_clockwork", "wing_color"));
    public static final StreamCodec<RegistryFriendlyByteBuf, WingColorSyncPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC,
            WingColorSyncPacket::pos,
            ByteBufCodecs.VAR_INT,
            WingColorSyncPacket::color,
            WingColorSyncPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final WingColorSyncPacket payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            final Level level = context.player().level();

            final BlockEntity blockEntity = level.getBlockEntity(payload.pos());
            // If the position holds no block entity or one of another type, the packet has no
            // effect.
            if (blockEntity instanceof WingColorBlockEntity wing) {
                wing.setColor(payload.color());
            }
        });
    }
}
