// Stand-in for Create: a block the wrench turns.
package com.simibubi.create.content.equipment.wrench;

import com.simibubi.create.AllSoundEvents;

import net.minecraft.class_1269;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2465;
import net.minecraft.class_2680;
import net.minecraft.class_2741;

public interface IWrenchable {

    /** Turns the block about the clicked face's axis. */
    default class_1269 onWrenched(class_2680 state, class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2680 rotated = getRotatedBlockState(state, context.method_8038());
        if (rotated == state) {
            return class_1269.field_5811;
        }
        if (!world.field_9236) {
            world.method_8652(pos, rotated, 3);
            AllSoundEvents.WRENCH_ROTATE.playOnServer(world, pos, 1, world.field_9229.method_43057() + .5f);
        }
        return class_1269.field_5812;
    }

    /**
     * The state turned a quarter about the axis of {@code targetedFace}: a facing turns round that
     * axis, an axis swaps with the third one. A state with neither stays as it is.
     */
    default class_2680 getRotatedBlockState(class_2680 originalState, class_2350 targetedFace) {
        class_2680 state = originalState;
        class_2350.class_2351 around = targetedFace.method_10166();
        if (state.method_28498(class_2741.field_12525)) {
            state = state.method_11657(class_2741.field_12525,
                rotateAround(state.method_11654(class_2741.field_12525), around));
        } else if (state.method_28498(class_2465.field_11459)) {
            class_2350.class_2351 axis = state.method_11654(class_2465.field_11459);
            if (axis != around) {
                for (class_2350.class_2351 other : class_2350.class_2351.values()) {
                    if (other != axis && other != around) {
                        state = state.method_11657(class_2465.field_11459, other);
                        break;
                    }
                }
            }
        }
        return state;
    }

    /** The direction turned a quarter right-handed about the positive end of {@code axis}. */
    private static class_2350 rotateAround(class_2350 direction, class_2350.class_2351 axis) {
        if (direction.method_10166() == axis) {
            return direction;
        }
        int ax = axis == class_2350.class_2351.field_11048 ? 1 : 0;
        int ay = axis == class_2350.class_2351.field_11052 ? 1 : 0;
        int az = axis == class_2350.class_2351.field_11051 ? 1 : 0;
        int x = direction.method_10148(), y = direction.method_10164(), z = direction.method_10165();
        return class_2350.method_50026(ay * z - az * y, az * x - ax * z, ax * y - ay * x);
    }
}
