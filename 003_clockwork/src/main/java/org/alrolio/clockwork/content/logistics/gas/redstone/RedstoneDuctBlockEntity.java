/*
 * Turns the gas pressure inside this pipe segment into a redstone power level, one level per
 * atmosphere, capped at 15. On each server tick it compares the computed signal with the block's
 * POWER property and, only when they differ, writes the new state and wakes neighbours. Gas
 * connects only on the two faces along the block's AXIS.
 */
package org.alrolio.clockwork.content.logistics.gas.redstone;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;

/** Reads pipe pressure and drives the block's power output 0..15. */
public class RedstoneDuctBlockEntity extends GasNodeBlockEntity {

    public RedstoneDuctBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 1.0);
    }

    @Override
    public void tick() {
        super.tick();
        // Runs only on the server, so clients get the power change through the block update.
        if (level == null || level.isClientSide) return;
        BlockState state = getBlockState();
        if (!(state.getBlock() instanceof RedstoneDuctBlock)) return;
        int signal = signalForPressure();
        // Comparing first avoids a block update and neighbour notification on every tick when
        // pressure is steady.
        if (state.getValue(BlockStateProperties.POWER) != signal) {
            level.setBlockAndUpdate(getBlockPos(), state.setValue(BlockStateProperties.POWER, signal));
            // Neighbours are notified explicitly so adjacent redstone reads the new power.
            level.updateNeighborsAt(getBlockPos(), state.getBlock());
        }
    }

    private int signalForPressure() {
        // One signal level per atmosphere (101325 Pa).
        double atmospheres = gasMix().pressure(gasCapacityKg()) / 101325.0;
        // The int cast truncates toward zero: 250000 Pa is about 2.47 atm and gives 2, a negative
        // pressure gives 0 after clamping, and anything from 16 atm up gives 15.
        return Mth.clamp((int) atmospheres, 0, 15);
    }

    @Override
    public boolean gasConnected(Direction dir) {
        // Only the two faces on the block's AXIS connect, so the block sits inline in a straight
        // pipe run.
        return dir.getAxis() == getBlockState().getValue(BlockStateProperties.AXIS);
    }

    @Override
    public boolean isGasPipe() {
        return true;
    }
}
