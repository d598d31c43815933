// Stand-in for Create: a block that turns about an axis and takes shafts on some faces.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_4538;

public interface IRotate extends IWrenchable {

    boolean hasShaftTowards(class_4538 world, class_2338 pos, class_2680 state, class_2350 face);

    class_2350.class_2351 getRotationAxis(class_2680 state);
}
