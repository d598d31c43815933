/*
 * Keeps one channel per packet class, keyed by that exact runtime class, each with an id under the
 * mod id and a function that reads a packet back from a buffer; init fills both maps in a fixed
 * order on first use of the object. register() and registerClient() install one receiver per
 * channel that decodes the buffer and calls the packet's handle with a context. The send methods
 * look up the packet's class, write it into a new buffer, and send it on that channel's id; a
 * class that is not in the map makes the send fail through error().
 */
package org.alrolio.clockwork

import io.netty.buffer.Unpooled
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_2338
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3222
import org.alrolio.clockwork.client.render.BladeAngleSyncPacket
import org.alrolio.clockwork.content.contraptions.phys.infuser.PhysicsInfuserSyncPacket
import org.alrolio.clockwork.content.curiosities.meteor.MeteorShipSyncPacket
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronAnimationPacket
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronFreezePacket
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WandJumpPacket
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WandSelectionPacket
import org.alrolio.clockwork.content.logistics.gas.filter.FilterClosePacket
import org.alrolio.clockwork.content.logistics.gas.filter.FilterScreenOpenPacket
import org.alrolio.clockwork.content.logistics.gas.smart.SmartScreenClosePacket
import org.alrolio.clockwork.content.logistics.gas.smart.SmartScreenOpenPacket
import org.alrolio.clockwork.platform.api.network.C2SCWPacket
import org.alrolio.clockwork.platform.api.network.ClientNetworkContext
import org.alrolio.clockwork.platform.api.network.S2CCWPacket
import org.alrolio.clockwork.platform.api.network.ServerNetworkContext

/**
 * The mod's packets, each on a channel of its own named after it, and the ways to send them. A
 * packet is written with its write() and read back on the other side through its buffer
 * constructor.
 */
object ClockworkPackets {

    /**
     * A channel pairs the network id with the decoder that rebuilds the packet from the received
     * buffer.
     */
    private class Channel<T>(val id: class_2960, val decode: (class_2540) -> T)

    /**
     * LinkedHashMap keeps insertion order, so channels() lists ids in the order of the init block;
     * the key is the exact class, so a subclass of a registered packet is not found.
     */
    private val clientBoundChannels = LinkedHashMap<Class<out S2CCWPacket>, Channel<S2CCWPacket>>()
    private val serverBoundChannels = LinkedHashMap<Class<out C2SCWPacket>, Channel<C2SCWPacket>>()

    /**
     * Runs on first access to the object, so both maps are full before any register or send call
     * reads them.
     */
    init {
        clientBound(BladeAngleSyncPacket::class.java, "blade_angle_sync", ::BladeAngleSyncPacket)
        clientBound(PhysicsInfuserSyncPacket::class.java, "physics_infuser_sync", ::PhysicsInfuserSyncPacket)
        clientBound(MeteorShipSyncPacket::class.java, "meteor_ship_sync", ::MeteorShipSyncPacket)
        clientBound(GravitronAnimationPacket::class.java, "gravitron_animation", ::GravitronAnimationPacket)
        clientBound(GravitronFreezePacket::class.java, "gravitron_freeze", ::GravitronFreezePacket)
        clientBound(SmartScreenOpenPacket::class.java, "smart_screen_open", ::SmartScreenOpenPacket)
        clientBound(FilterScreenOpenPacket::class.java, "filter_screen_open", ::FilterScreenOpenPacket)
        serverBound(WandSelectionPacket::class.java, "wand_selection", ::WandSelectionPacket)
        serverBound(WandJumpPacket::class.java, "wand_jump", ::WandJumpPacket)
        serverBound(FilterClosePacket::class.java, "filter_close", ::FilterClosePacket)
        serverBound(SmartScreenClosePacket::class.java, "smart_screen_close", ::SmartScreenClosePacket)
    }

    /**
     * Registering the same class twice would replace its earlier channel.
     */
    private fun clientBound(type: Class<out S2CCWPacket>, name: String, decode: (class_2540) -> S2CCWPacket) {
        clientBoundChannels[type] = Channel(class_2960(ClockworkMod.MOD_ID, name), decode)
    }

    private fun serverBound(type: Class<out C2SCWPacket>, name: String, decode: (class_2540) -> C2SCWPacket) {
        serverBoundChannels[type] = Channel(class_2960(ClockworkMod.MOD_ID, name), decode)
    }

    /** The server's receivers, from the common start. */
    fun register() {
        // Only server-bound channels get receivers here; each decodes the buffer and hands the
        // packet the server and the sending player.
        for (channel in serverBoundChannels.values) {
            ServerPlayNetworking.registerGlobalReceiver(channel.id) { server, player, _, buf, _ ->
                channel.decode(buf).handle(ServerNetworkContext(server, player))
            }
        }
    }

    /** The client's receivers, from the client start; the packet learns which player got it. */
    fun registerClient() {
        // Only client-bound channels get receivers here, from the client start.
        for (channel in clientBoundChannels.values) {
            ClientPlayNetworking.registerGlobalReceiver(channel.id) { client, _, buf, _ ->
                val packet = channel.decode(buf)
                // Set before handle runs, so the packet can reach the player without asking the
                // client itself.
                packet.player = client.field_1724
                packet.handle(ClientNetworkContext(client))
            }
        }
    }

    /** Every channel id, client-bound first. */
    fun channels(): List<class_2960> = clientBoundChannels.values.map { it.id } + serverBoundChannels.values.map { it.id }

    /**
     * Writes into a new unpooled buffer and pairs it with the id; an object that is neither packet
     * kind matches no branch and leaves the buffer empty.
     */
    private fun encode(packet: Any, id: class_2960): Pair<class_2960, class_2540> =
        id to class_2540(Unpooled.buffer()).also {
            when (packet) {
                is S2CCWPacket -> packet.write(it)
                is C2SCWPacket -> packet.write(it)
            }
        }

    /**
     * Looks up by the packet's exact runtime class, so only a class listed in init is found.
     */
    private fun channelOf(packet: S2CCWPacket): class_2960 =
        (clientBoundChannels[packet.javaClass] ?: error("${packet.javaClass.name} is not a registered packet")).id

    /** To the players in the level within radius blocks of the centre of pos. */
    fun sendToNear(level: class_3218, pos: class_2338, radius: Int, packet: S2CCWPacket) {
        // Players within radius of the block's centre; with a radius of 16, a player 16 blocks
        // from the centre still counts. Each goes through sendTo, which encodes the packet again,
        // so every player gets a buffer of its own.
        for (player in PlayerLookup.around(level, pos.method_46558(), radius.toDouble())) {
            sendTo(packet, player)
        }
    }

    fun sendTo(packet: S2CCWPacket, player: class_3222) {
        // Encoded per call: one buffer for each send.
        val (id, buf) = encode(packet, channelOf(packet))
        ServerPlayNetworking.send(player, id, buf)
    }

    /** To the player and to everyone who can see the player. */
    fun sendToClientsTrackingAndSelf(packet: S2CCWPacket, player: class_3222) {
        // The player gets the packet first, then each player the lookup reports as tracking them.
        sendTo(packet, player)
        for (tracker in PlayerLookup.tracking(player)) sendTo(packet, tracker)
    }

    fun sendToServer(packet: C2SCWPacket) {
        // Server-bound packets are looked up in their own map, by exact class, the same way as
        // client-bound ones.
        val channel = serverBoundChannels[packet.javaClass] ?: error("${packet.javaClass.name} is not a registered packet")
        val (id, buf) = encode(packet, channel.id)
        ClientPlayNetworking.send(id, buf)
    }
}
