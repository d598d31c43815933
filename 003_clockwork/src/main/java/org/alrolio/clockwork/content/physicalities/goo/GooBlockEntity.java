/*
 * Holds a Create smart block entity for the goo block that carries no fields or state of its own.
 */
package org.alrolio.clockwork.content.physicalities.goo;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class GooBlockEntity extends SmartBlockEntity {
    public GooBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * The behaviour list is left empty, so this entity adds no per-tick or saved logic beyond what
     * SmartBlockEntity itself does.
     */
    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }
}
