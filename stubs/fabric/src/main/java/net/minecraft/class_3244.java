// Stand-in for Minecraft: the server side of a player's connection (ServerGamePacketListenerImpl). It counts the
// ticks the player floats above air and disconnects them for flying after 80.
package net.minecraft;

public class class_3244 {

    public class_3222 field_14140;
    private int field_14138;
    private boolean disconnected;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    /** One tick of the connection (tick), run by the server after its levels. */
    public void method_18784() {
        class_2338 below = field_14140.method_24515().method_10074();
        if (field_14140.method_37908().method_8320(below).method_26215() && field_14140.method_18798().field_1351 >= -0.03) {
            if (++field_14138 > 80) disconnected = true;
        } else {
            field_14138 = 0;
        }
    }

    public boolean isDisconnected() {
        return disconnected;
    }
}
