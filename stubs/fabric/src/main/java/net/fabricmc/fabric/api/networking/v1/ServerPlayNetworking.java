// Stand-in for Fabric API: the server side of play-phase networking, delivering packets in-process to the client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

public final class ServerPlayNetworking {

    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new LinkedHashMap<>();

    private ServerPlayNetworking() {
    }

    /** Returns false when the channel already has a receiver. */
    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static Set<class_2960> getGlobalReceivers() {
        return RECEIVERS.keySet();
    }

    /** Sends to the player's client; a player with no client connected receives nothing. */
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        ClientPlayNetworking.deliver(player, channel, copy(buf));
    }

    /** A packet the client of this player sent; a channel with no receiver is dropped. */
    public static void deliver(class_3222 player, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler != null) {
            handler.receive(player.method_51469().method_8503(), player, player.field_13987, buf,
                    (id, reply) -> send(player, id, reply));
        }
    }

    /** Each side reads its own bytes, as off a wire. */
    public static class_2540 copy(class_2540 buf) {
        return new class_2540(Unpooled.copiedBuffer(buf.unwrap()));
    }

    @FunctionalInterface
    public interface PlayChannelHandler {

        void receive(net.minecraft.server.MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf,
                     PacketSender responseSender);
    }
}
