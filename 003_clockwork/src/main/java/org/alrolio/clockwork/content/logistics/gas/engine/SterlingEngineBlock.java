package org.alrolio.clockwork.content.logistics.gas.engine;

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
 * The Stirling engine: turns the heat of the gas it holds into rotation. Its output shaft leaves
 * through FACING, and it turns about that axis in the sense the block entity gives; hot gas comes
 * in through every other face.
 */
public class SterlingEngineBlock extends DirectionalKineticBlock implements IBE<SterlingEngineBlockEntity>, IGasNodeBlock {

    public SterlingEngineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        return face == state.getValue(FACING);
    }

    @Override
    public boolean gasConnectable(BlockState state, Direction side) {
        return side != state.getValue(FACING);
    }

    @Override
    public Class<SterlingEngineBlockEntity> getBlockEntityClass() {
        return SterlingEngineBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SterlingEngineBlockEntity> getBlockEntityType() {
        return CWGasIndex.STERLING_ENGINE_BE.get();
    }
}
