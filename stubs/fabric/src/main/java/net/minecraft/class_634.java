// Stand-in for Minecraft: the client side of the connection to the server (ClientPacketListener), handed to packet
// receivers.
package net.minecraft;

public class class_634 {
}
