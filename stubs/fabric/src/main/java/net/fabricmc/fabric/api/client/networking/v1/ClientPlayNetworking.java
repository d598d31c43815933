// Stand-in for Fabric API: the client side of play-phase networking, connected in-process to one server player.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;

public final class ClientPlayNetworking {

    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new LinkedHashMap<>();
    /** The client's side of its one connection. */
    private static final class_634 HANDLER = new class_634();
    /** The server player this client plays as, or null while not connected. */
    private static @Nullable class_3222 connection;

    private ClientPlayNetworking() {
    }

    /** Returns false when the channel already has a receiver. */
    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static Set<class_2960> getGlobalReceivers() {
        return RECEIVERS.keySet();
    }

    /** Set by the stand-in loader when the client joins the server as this player; null disconnects. */
    public static void connect(@Nullable class_3222 player) {
        connection = player;
    }

    public static void send(class_2960 channel, class_2540 buf) {
        if (connection == null) throw new IllegalStateException("The client is not connected to a server");
        ServerPlayNetworking.deliver(connection, channel, ServerPlayNetworking.copy(buf));
    }

    /** A packet the server sent to a player; only the player this client plays as receives it. */
    public static void deliver(class_3222 player, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (player == connection && handler != null) {
            handler.receive(class_310.method_1551(), HANDLER, buf, ClientPlayNetworking::send);
        }
    }

    @FunctionalInterface
    public interface PlayChannelHandler {

        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
