/*
 * Clock block that only records which horizontal way its dial faces; the hand angles are worked
 * out by ClockBlockEntity from the time of day and need nothing from the block state.
 */
package org.alrolio.clockwork.content.curiosities.clock;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.alrolio.clockwork.content.curiosities.CWInstrumentsIndex;

/**
 * A clock whose hands its renderer turns by the time of day. FACING is the horizontal side the
 * dial shows towards.
 */
public class ClockBlock extends HorizontalDirectionalBlock implements IBE<ClockBlockEntity> {

    /**
     * Built by simpleCodec from the properties-only constructor and handed out by codec().
     */
    public static final MapCodec<ClockBlock> CODEC = simpleCodec(ClockBlock::new);

    public ClockBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // FACING has to be added here, because HorizontalDirectionalBlock does not add it on its
        // own.
        builder.add(FACING);
    }

    /**
     * For example, a player looking north places a clock whose dial faces south.
     */
    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // The dial faces the player who places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public Class<ClockBlockEntity> getBlockEntityClass() {
        return ClockBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ClockBlockEntity> getBlockEntityType() {
        // The block entity type is resolved from the instruments index at call time.
        return CWInstrumentsIndex.CLOCK_BE.get();
    }
}
