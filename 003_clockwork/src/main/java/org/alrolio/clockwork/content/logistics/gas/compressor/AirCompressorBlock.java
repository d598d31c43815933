package org.alrolio.clockwork.content.logistics.gas.compressor;

import com.simibubi.create.content.kinetics.base.KineticBlock;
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
 * The air compressor: an upright axis turned by a shaft from below, with its air bag on top. The
 * block above must stay open for the intake, so gas leaves only through the four sides.
 */
public class AirCompressorBlock extends KineticBlock implements IBE<AirCompressorBlockEntity>, IGasNodeBlock {

    public AirCompressorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // The renderer turns the axis partial about this axis, lit from the block below.
        return Direction.Axis.Y;
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        return face == Direction.DOWN;
    }

    @Override
    public boolean gasConnectable(BlockState state, Direction side) {
        return side.getAxis().isHorizontal();
    }

    @Override
    public Class<AirCompressorBlockEntity> getBlockEntityClass() {
        return AirCompressorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends AirCompressorBlockEntity> getBlockEntityType() {
        return CWGasIndex.AIR_COMPRESSOR_BE.get();
    }
}
