// Stand-in for Catnip (Create's library): shared arrays to loop over.
package net.createmod.catnip.data;

import net.minecraft.class_2350;

public class Iterate {

    public static final class_2350[] directions = class_2350.values();
}
