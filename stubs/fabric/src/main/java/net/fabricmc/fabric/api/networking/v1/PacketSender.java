// Stand-in for Fabric API: sends packets back over the connection a packet was received on.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

@FunctionalInterface
public interface PacketSender {

    void sendPacket(class_2960 channel, class_2540 buf);
}
