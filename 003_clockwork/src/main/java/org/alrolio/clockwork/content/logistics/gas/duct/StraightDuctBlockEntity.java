/*
 * Gas node for the straight duct: it counts as a pipe and reports a connection only on the two
 * faces along the block's AXIS value.
 */
package org.alrolio.clockwork.content.logistics.gas.duct;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;

/** Straight duct: conducts only along its block's axis. */
public class StraightDuctBlockEntity extends GasNodeBlockEntity {

    public StraightDuctBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 1.0);
    }

    @Override
    public boolean gasConnected(Direction dir) {
        BlockState state = getBlockState();
        // The instanceof check gives false for any other block, which keeps getValue from reading
        // an AXIS property that the state does not have.
        return state.getBlock() instanceof StraightDuctBlock
                && dir.getAxis() == state.getValue(StraightDuctBlock.AXIS);
    }

    @Override
    public boolean isGasPipe() {
        return true;
    }
}
