package org.alrolio.clockwork.content.logistics.gas.generator;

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
 * The steam generator, placed against a Create boiler: FACING points away from the boiler tank,
 * which sits behind it. The steam leaves through every face but that one.
 */
public class SteamGeneratorBlock extends DirectionalBlock implements IBE<SteamGeneratorBlockEntity>, IGasNodeBlock {

    public static final MapCodec<SteamGeneratorBlock> CODEC = simpleCodec(SteamGeneratorBlock::new);

    public SteamGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP));
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** The direction away from the boiler. */
    public static Direction getFacing(BlockState state) {
        return state.getValue(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Placed on a tank's face, the generator faces out of that face, with the tank behind it.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public boolean gasConnectable(BlockState state, Direction side) {
        return side != getFacing(state).getOpposite();
    }

    @Override
    public Class<SteamGeneratorBlockEntity> getBlockEntityClass() {
        return SteamGeneratorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SteamGeneratorBlockEntity> getBlockEntityType() {
        return CWGasIndex.STEAM_GENERATOR_BE.get();
    }
}
