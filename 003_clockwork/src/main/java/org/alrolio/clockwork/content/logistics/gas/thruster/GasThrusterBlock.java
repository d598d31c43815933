/*
 * A fully directional gas node whose one gas port is its FACING face, the face toward which it
 * pushes; the vent is the opposite face. FACING is the sole state property, set from the placer's
 * look and kept through the codec, and the block entity type comes from CWGasIndex.
 */
package org.alrolio.clockwork.content.logistics.gas.thruster;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

/**
 * The gas thruster: it pushes its sub-level along FACING, so its gas vents out of the opposite
 * face, and it takes gas in through the FACING face.
 */
public class GasThrusterBlock extends DirectionalBlock implements IBE<GasThrusterBlockEntity>, IGasNodeBlock {

    /**
     * Rebuilt from Properties only; FACING comes from the block state, not from the codec.
     */
    public static final MapCodec<GasThrusterBlock> CODEC = simpleCodec(GasThrusterBlock::new);

    public GasThrusterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Unlike the nozzle, FACING here may also be UP or DOWN, since DirectionalBlock allows all
        // six directions.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // It pushes the way the placer looks, venting back toward them.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection());
    }

    @Override
    public boolean gasConnectable(BlockState state, Direction side) {
        // The intake is on the front: facing UP, gas comes in only from the block above, and the
        // other five faces stay closed.
        return side == state.getValue(FACING);
    }

    @Override
    public Class<GasThrusterBlockEntity> getBlockEntityClass() {
        return GasThrusterBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends GasThrusterBlockEntity> getBlockEntityType() {
        return CWGasIndex.GAS_THRUSTER_BE.get();
    }
}
