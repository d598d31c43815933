// Stand-in for Create: a block that owns one type of block entity, found typed at a position.
package com.simibubi.create.foundation.block;

import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_5558;

public interface IBE<T extends class_2586> extends class_2343 {

    Class<T> getBlockEntityClass();

    class_2591<? extends T> getBlockEntityType();

    @Override
    default class_2586 method_10123(class_2338 pos, class_2680 state) {
        return getBlockEntityType().method_11032(pos, state);
    }

    /** Smart block entities tick through their own {@link SmartBlockEntity#tick()}, on both sides. */
    @Override
    default <S extends class_2586> class_5558<S> method_31645(class_1937 level, class_2680 state, class_2591<S> type) {
        return (tickerLevel, pos, tickerState, blockEntity) -> {
            if (blockEntity instanceof SmartBlockEntity smart) {
                smart.tick();
            }
        };
    }

    /** The block entity at pos when it is of this block's class, else null. */
    @Nullable
    @SuppressWarnings("unchecked")
    default T getBlockEntity(class_1922 world, class_2338 pos) {
        class_2586 blockEntity = world.method_8321(pos);
        Class<T> expected = getBlockEntityClass();
        return expected.isInstance(blockEntity) ? (T) blockEntity : null;
    }

    /** Runs the action on the block entity at pos when there is one of this block's class. */
    default void withBlockEntityDo(class_1922 world, class_2338 pos, Consumer<T> action) {
        T blockEntity = getBlockEntity(world, pos);
        if (blockEntity != null) {
            action.accept(blockEntity);
        }
    }
}
