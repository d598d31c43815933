// Stand-in for Create: a bearing, which turns what is attached to its front by the shaft at its back.
package com.simibubi.create.content.contraptions.bearing;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

public abstract class BearingBlock extends DirectionalKineticBlock {

    public BearingBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    /** The shaft enters at the back, opposite the face that carries the load. */
    @Override
    public boolean hasShaftTowards(class_4538 world, class_2338 pos, class_2680 state, class_2350 face) {
        return face == state.method_11654(FACING).method_10153();
    }

    @Override
    public class_2350.class_2351 getRotationAxis(class_2680 state) {
        return state.method_11654(FACING).method_10166();
    }
}
