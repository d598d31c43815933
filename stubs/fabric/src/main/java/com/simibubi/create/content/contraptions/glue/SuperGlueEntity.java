// Stand-in for Create: the glue that joins blocks moved together, and which block sides it holds to.
package com.simibubi.create.content.contraptions.glue;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

public class SuperGlueEntity extends class_1297 {

    public SuperGlueEntity(class_1937 level) {
        super(level);
    }

    /**
     * Whether the block at pos holds on by its {@code direction} side by itself, as slime or a sticky piston's face
     * does. None of the blocks the stand-ins register is sticky, so none holds on.
     */
    public static boolean isSideSticky(class_1937 world, class_2338 pos, class_2350 direction) {
        return false;
    }
}
