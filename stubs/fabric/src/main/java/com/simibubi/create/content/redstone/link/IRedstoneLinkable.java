// Stand-in for Create: one end of a redstone link, a transmitter or a listening receiver, on a frequency pair.
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;

import net.createmod.catnip.data.Couple;
import net.minecraft.class_2338;

public interface IRedstoneLinkable {

    int getTransmittedStrength();

    void setReceivedStrength(int power);

    boolean isListening();

    /** False once the link is gone; the network then drops it. */
    boolean isAlive();

    Couple<Frequency> getNetworkKey();

    class_2338 getLocation();
}
