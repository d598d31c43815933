package org.alrolio.clockwork.content.logistics.gas.backtank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;

/**
 * Gas storage backing the placed {@link GasBacktankBlock}: a gas node with the backtank's
 * {@link GasBacktankBlock#CAPACITY_KG} capacity.
 */
public class GasBacktankBlockEntity extends GasNodeBlockEntity {

    public GasBacktankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // Shares CAPACITY_KG (0.75 kg) with the item tooltip, so block and item report the same
        // limit.
        super(type, pos, state, GasBacktankBlock.CAPACITY_KG);
    }
}
