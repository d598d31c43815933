// Stand-in for Create: a kinetic block that faces one of four horizontal directions.
package com.simibubi.create.content.kinetics.base;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Keeps a horizontal facing in the block state, turned by rotate and mirror.
 */
public abstract class HorizontalKineticBlock extends KineticBlock {

    public static final DirectionProperty HORIZONTAL_FACING = BlockStateProperties.HORIZONTAL_FACING;

    public HorizontalKineticBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HORIZONTAL_FACING);
        super.createBlockStateDefinition(builder);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Unlike Create, which faces a lone neighbouring shaft unless the player sneaks, this stub
        // always faces away from the player and ignores getPreferredHorizontalFacing.
        return defaultBlockState().setValue(HORIZONTAL_FACING, context.getHorizontalDirection().getOpposite());
    }

    /**
     * The facing of the one horizontal neighbour whose shaft points at this spot, or null when
     * none does or several do.
     */
    @Nullable
    public Direction getPreferredHorizontalFacing(BlockPlaceContext context) {
        Level world = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Direction preferred = null;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos neighbourPos = pos.relative(side);
            BlockState neighbour = world.getBlockState(neighbourPos);
            if (neighbour.getBlock() instanceof IRotate rotate
                && rotate.hasShaftTowards(world, neighbourPos, neighbour, side.getOpposite())) {
                if (preferred != null) {
                    return null;
                }
                preferred = side;
            }
        }
        return preferred;
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        return state.setValue(HORIZONTAL_FACING, rot.rotate(state.getValue(HORIZONTAL_FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirrorIn) {
        return state.setValue(HORIZONTAL_FACING, mirrorIn.mirror(state.getValue(HORIZONTAL_FACING)));
    }
}
