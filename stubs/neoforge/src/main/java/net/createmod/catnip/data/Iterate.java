// Stand-in for Catnip (Create's library): shared arrays to loop over.
package net.createmod.catnip.data;

import net.minecraft.core.Direction;

public class Iterate {

    public static final Direction[] directions = Direction.values();
}
