// Stand-in for Create: the glue that joins blocks moved together, and which block sides it holds to.
package com.simibubi.create.content.contraptions.glue;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;

public class SuperGlueEntity extends class_1297 {

    public SuperGlueEntity(class_1937 level) {
        super(level);
    }

    /**
     * Whether the block at pos holds on by its {@code direction} side by itself. The stand-in knows one such side:
     * the one a directional block faces.
     */
    public static boolean isSideSticky(class_1937 world, class_2338 pos, class_2350 direction) {
        class_2680 state = world.method_8320(pos);
        return state.method_28498(class_2741.field_12525) && state.method_11654(class_2741.field_12525) == direction;
    }
}
