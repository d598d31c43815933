/*
 * A horizontally facing gas node whose only gas port is the back face, opposite FACING, while the
 * jet leaves along FACING. FACING is the block's sole state property; it is fixed at placement and
 * kept through the codec, and the block entity type comes from CWGasIndex.
 */
package org.alrolio.clockwork.content.logistics.gas.nozzle;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

/**
 * The gas nozzle: its jet leaves along the horizontal FACING, and the gas comes in through the
 * back face.
 */
public class GasNozzleBlock extends HorizontalDirectionalBlock implements IBE<GasNozzleBlockEntity>, IGasNodeBlock {

    /**
     * simpleCodec rebuilds the block from its Properties alone, which is enough because the
     * constructor sets everything else.
     */
    public static final MapCodec<GasNozzleBlock> CODEC = simpleCodec(GasNozzleBlock::new);

    public GasNozzleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only a default; getStateForPlacement replaces it when the block is placed.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be added here, or the setValue on it in the constructor would fail.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The jet points back toward the placer, as the exhaust's outlet does.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public boolean gasConnectable(BlockState state, Direction side) {
        // A nozzle facing EAST connects only on WEST; the front and the other four faces refuse
        // gas.
        return side == state.getValue(FACING).getOpposite();
    }

    @Override
    public Class<GasNozzleBlockEntity> getBlockEntityClass() {
        return GasNozzleBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends GasNozzleBlockEntity> getBlockEntityType() {
        return CWGasIndex.GAS_NOZZLE_BE.get();
    }
}
