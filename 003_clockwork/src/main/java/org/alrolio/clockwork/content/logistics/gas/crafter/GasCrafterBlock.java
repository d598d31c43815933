/*
 * Declares a directional block whose FACING property defaults to UP and is set at placement to
 * face the placer, and binds it to the gas crafter block entity type. It adds no gas connection
 * rule of its own; whatever IGasNodeBlock supplies by default decides which faces join the
 * network.
 */
package org.alrolio.clockwork.content.logistics.gas.crafter;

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
 * The gas crafter, set on top of a Create basin. FACING orients its membrane; gas comes in on any
 * face.
 */
public class GasCrafterBlock extends DirectionalBlock implements IBE<GasCrafterBlockEntity>, IGasNodeBlock {

    /**
     * simpleCodec rebuilds the block from its Properties alone, which fits because the constructor
     * takes nothing else; codec() hands it to the DirectionalBlock base.
     */
    public static final MapCodec<GasCrafterBlock> CODEC = simpleCodec(GasCrafterBlock::new);

    public GasCrafterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP));
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be registered here, because both the constructor and placement set it, and
        // setValue fails on a property the state definition lacks.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The nearest looking direction points away from the placer, so its opposite points back
        // at them; a player looking straight down gets DOWN, so the crafter faces UP.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    public Class<GasCrafterBlockEntity> getBlockEntityClass() {
        return GasCrafterBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends GasCrafterBlockEntity> getBlockEntityType() {
        return CWGasIndex.GAS_CRAFTER_BE.get();
    }
}
