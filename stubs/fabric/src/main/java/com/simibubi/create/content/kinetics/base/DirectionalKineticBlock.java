// Stand-in for Create: a kinetic block that faces one of six directions.
package com.simibubi.create.content.kinetics.base;

import org.jetbrains.annotations.Nullable;

import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_4970;

public abstract class DirectionalKineticBlock extends KineticBlock {

    public static final class_2753 FACING = class_2741.field_12525;

    public DirectionalKineticBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
        super.method_9515(builder);
    }

    /** A facing the neighbours ask for, or null for none. */
    @Nullable
    public class_2350 getPreferredFacing(class_1750 context) {
        return null;
    }

    /**
     * Against the neighbours' preferred facing unless the placer sneaks; else out of the face clicked,
     * or into it when sneaking.
     */
    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2350 preferred = getPreferredFacing(context);
        class_1657 player = context.method_8036();
        boolean sneaking = player != null && player.method_5715();
        if (preferred != null && !sneaking) {
            return method_9564().method_11657(FACING, preferred.method_10153());
        }
        class_2350 clicked = context.method_8038();
        return method_9564().method_11657(FACING, sneaking ? clicked.method_10153() : clicked);
    }
}
