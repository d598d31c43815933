/*
 * A directional block that keeps one FACING direction and ties itself to the Solver block entity
 * type. Placement picks FACING from the player's look, reversed when sneaking. The state
 * definition must register FACING before the constructor's default state can set it.
 */
package org.alrolio.clockwork.content.curiosities.solver;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.alrolio.clockwork.content.curiosities.CWInstrumentsIndex;

/**
 * The block half of the Solver; its block entity fires the beam along {@link #FACING}.
 */
public class SolverBlock extends DirectionalBlock implements IBE<SolverBlockEntity> {

    /**
     * simpleCodec rebuilds the block from its properties alone; codec() hands it back for
     * serialization.
     */
    public static final MapCodec<SolverBlock> CODEC = simpleCodec(SolverBlock::new);

    public SolverBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the fallback for states made without a placement context.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // Without this, the constructor's setValue(FACING, …) would fail because the property
        // would not exist on the state.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // The beam points where the player looks, away from them; sneaking turns it back.
        final Direction facing = context.getNearestLookingDirection();
        final Player player = context.getPlayer();
        // A null player, as from automated placement, counts as not sneaking.
        final boolean sneaking = player != null && player.isShiftKeyDown();
        // Looking down gives DOWN, so the beam fires downward; sneaking turns it to UP.
        return defaultBlockState().setValue(FACING, sneaking ? facing.getOpposite() : facing);
    }

    @Override
    public Class<SolverBlockEntity> getBlockEntityClass() {
        return SolverBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SolverBlockEntity> getBlockEntityType() {
        // The type is read from the registry holder at call time, so it must be registered before
        // any block entity is made.
        return CWInstrumentsIndex.SOLVER_BE.get();
    }
}
