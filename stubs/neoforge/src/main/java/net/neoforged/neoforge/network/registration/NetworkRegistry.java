// Stand-in for NeoForge: the registered payloads, and the one in-process connection between a client and the server.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * There is no socket: a payload is written with its codec, read back from the bytes and handed to the other
 * side's handler, in the same thread. The loader (or a test) connects the client's player with its player on
 * the server.
 */
public final class NetworkRegistry {

    static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new ConcurrentHashMap<>();
    static final Map<ResourceLocation, Registration<?>> TO_SERVER = new ConcurrentHashMap<>();

    @Nullable
    private static ServerPlayer serverPlayer;
    @Nullable
    private static Player clientPlayer;

    private NetworkRegistry() {
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                               IPayloadHandler<T> handler) {
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    static <T extends CustomPacketPayload> void register(Map<ResourceLocation, Registration<?>> direction,
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        if (direction.putIfAbsent(type.id(), new Registration<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
    }

    /** Every registered payload id, with the side it is sent to. */
    public static java.util.SortedMap<ResourceLocation, String> payloads() {
        java.util.SortedMap<ResourceLocation, String> all = new java.util.TreeMap<>();
        TO_SERVER.keySet().forEach(id -> all.put(id, "to server"));
        TO_CLIENT.keySet().forEach(id -> all.merge(id, "to client", (a, b) -> "both ways"));
        return all;
    }

    public static void connect(ServerPlayer server, Player client) {
        serverPlayer = server;
        clientPlayer = client;
    }

    public static void sendToServer(CustomPacketPayload payload) {
        if (serverPlayer == null) {
            throw new IllegalStateException("No client is connected to a server");
        }
        deliver(TO_SERVER, payload, serverPlayer);
    }

    /** A player with no client connected (such as a fake player) gets nothing. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (player == serverPlayer) {
            deliver(TO_CLIENT, payload, clientPlayer);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, Registration<?>> direction,
                                                                CustomPacketPayload payload, Player receiver) {
        ResourceLocation id = payload.type().id();
        Registration<T> registration = (Registration<T>) direction.get(id);
        if (registration == null) {
            throw new UnsupportedOperationException("Payload " + id + " is not registered to be sent this way");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        T received = registration.codec().decode(buffer);
        buffer.release();
        registration.handler().handle(received, new Context(receiver));
    }
}
