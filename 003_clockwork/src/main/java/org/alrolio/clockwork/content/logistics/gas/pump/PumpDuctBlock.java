package org.alrolio.clockwork.content.logistics.gas.pump;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

/**
 * A shaft-driven gas pump. It turns about its FACING axis, so its cog spins round the outlet; the
 * shaft comes in at the back, gas leaves through FACING and is drawn in through the four sides.
 */
public class PumpDuctBlock extends DirectionalKineticBlock implements IBE<PumpDuctBlockEntity>, IGasNodeBlock {

    public PumpDuctBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // The back face is the only one without a gas port.
        return face == state.getValue(FACING).getOpposite();
    }

    @Override
    public boolean gasConnectable(BlockState state, Direction side) {
        // The outlet and the four intakes; the back holds the shaft.
        return side != state.getValue(FACING).getOpposite();
    }

    @Override
    public Class<PumpDuctBlockEntity> getBlockEntityClass() {
        return PumpDuctBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends PumpDuctBlockEntity> getBlockEntityType() {
        return CWGasIndex.PUMP_DUCT_BE.get();
    }
}
