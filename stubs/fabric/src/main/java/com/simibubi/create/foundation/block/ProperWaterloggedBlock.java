// Stand-in for Create: a block that can stand in water, kept in its WATERLOGGED property.
package com.simibubi.create.foundation.block;

import net.minecraft.class_1750;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3610;

public interface ProperWaterloggedBlock {

    class_2746 WATERLOGGED = class_2741.field_12508;

    /** Water while waterlogged, else no fluid. */
    default class_3610 fluidState(class_2680 state) {
        return state.method_11654(WATERLOGGED) ? class_3610.WATER_SOURCE : class_3610.EMPTY;
    }

    /** Waterlogged when it is placed into a water source. */
    default class_2680 withWater(class_2680 placementState, class_1750 context) {
        if (placementState == null) {
            return null;
        }
        class_3610 fluid = context.method_8045().method_8320(context.method_8037()).method_26227();
        boolean water = fluid.isWater() && fluid.method_15771();
        return placementState.method_11657(WATERLOGGED, water);
    }

    /**
     * Called when a neighbour changes. Water in a waterlogged block would be scheduled to flow here; the stand-in
     * level runs no fluid ticks, so there is nothing to schedule.
     */
    default void updateWater(class_1936 level, class_2680 state, class_2338 pos) {
    }
}
