/*
 * Carries a command seat's four direction rule lists as one compound tag keyed by direction name,
 * together with the seat's block position. `of` builds that tag from a block entity by mapping
 * each direction to a rotation. `handle` acts only for a server-side sender who may use the seat.
 * It rebuilds the four lists with `read` and passes them to `updateRules`.
 */
package org.alrolio.clockwork.content.kinetics.sequenced_seat;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Rotation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SeatRulesPacket(BlockPos pos, CompoundTag rules) implements CustomPacketPayload {
    /**
     * These tag keys are shared by `of` and `read`. If a key is renamed on only one side, `read`
     * gets an empty list for that direction.
     */
    public static final String FORWARD = "Forward";
    public static final String BACKWARD = "Backward";
    public static final String LEFT = "Left";
    public static final String RIGHT = "Right";

    public static final Type<SeatRulesPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("vs_clockwork", "seat_rules")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, SeatRulesPacket> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, SeatRulesPacket::pos,
                    ByteBufCodecs.COMPOUND_TAG, SeatRulesPacket::rules,
                    SeatRulesPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static SeatRulesPacket of(CommandSeatBlockEntity be) {
        var tag = new CompoundTag();
        // Directions map to rotations as follows: forward is no rotation, backward a half turn,
        // left a quarter turn counterclockwise and right a quarter turn clockwise.
        tag.put(FORWARD, be.getList(Rotation.NONE).serializeNBT());
        tag.put(BACKWARD, be.getList(Rotation.CLOCKWISE_180).serializeNBT());
        tag.put(LEFT, be.getList(Rotation.COUNTERCLOCKWISE_90).serializeNBT());
        tag.put(RIGHT, be.getList(Rotation.CLOCKWISE_90).serializeNBT());
        return new SeatRulesPacket(be.getBlockPos(), tag);
    }

    public static void handle(SeatRulesPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer sender)) return;
            var level = sender.level();
            var be = level.getBlockEntity(payload.pos());
            // The position comes from the packet, so permission is checked here. A position
            // without a command seat, or one the sender may not use, is ignored.
            if (be instanceof CommandSeatBlockEntity seat && seat.canPlayerUse(sender)) {
                // The argument order must match the parameters of `updateRules`: forward,
                // backward, left, right.
                seat.updateRules(
                        read(payload.rules(), FORWARD),
                        read(payload.rules(), BACKWARD),
                        read(payload.rules(), LEFT),
                        read(payload.rules(), RIGHT)
                );
            }
        });
    }

    private static SeatRuleList read(CompoundTag tag, String key) {
        var list = new SeatRuleList();
        // `getList` with `TAG_COMPOUND` returns an empty list when the key is missing or holds
        // another tag type. In that case `deserializeNBT` receives an empty list rather than the
        // call throwing.
        list.deserializeNBT(tag.getList(key, Tag.TAG_COMPOUND));
        return list;
    }
}
