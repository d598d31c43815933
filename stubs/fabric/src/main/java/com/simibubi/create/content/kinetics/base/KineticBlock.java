// Stand-in for Create: the base of blocks that turn with the kinetic network.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

public abstract class KineticBlock extends class_2248 implements IRotate {

    public KineticBlock(class_4970.class_2251 properties) {
        super(properties);
    }
}
