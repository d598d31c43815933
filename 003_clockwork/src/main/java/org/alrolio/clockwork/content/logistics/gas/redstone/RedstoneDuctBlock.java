/*
 * A pipe segment that carries gas straight through along its AXIS and acts as a redstone source
 * whose strength is the POWER stored in its own state. It borrows its shape and rotation from
 * StraightDuctBlock, so it looks and turns like a plain straight duct. Its block entity writes
 * POWER, and getSignal reads it back alike on every side.
 */
package org.alrolio.clockwork.content.logistics.gas.redstone;

import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;
import org.alrolio.clockwork.content.logistics.gas.duct.StraightDuctBlock;

/**
 * A straight duct along its AXIS that gives off a redstone signal on every side: the POWER its
 * block entity writes, one level per atmosphere of pipe pressure.
 */
public class RedstoneDuctBlock extends Block implements IBE<RedstoneDuctBlockEntity>, IGasNodeBlock, IWrenchable {

    public RedstoneDuctBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // An upright duct with no signal until its block entity writes a POWER.
        registerDefaultState(defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.Y)
                .setValue(BlockStateProperties.POWER, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The block entity reads and writes exactly these two properties.
        builder.add(BlockStateProperties.AXIS, BlockStateProperties.POWER);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Looking up or down gives a vertical duct, and looking along a horizontal gives that
        // axis, so the duct follows where the player looks, not the clicked face.
        return defaultBlockState().setValue(BlockStateProperties.AXIS, context.getNearestLookingDirection().getAxis());
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return StraightDuctBlock.pipeShape(state.getValue(BlockStateProperties.AXIS));
    }

    @Override
    public boolean gasConnectable(BlockState state, Direction dir) {
        // Both ends on AXIS connect, so with AXIS = X only EAST and WEST take gas.
        return dir.getAxis() == state.getValue(BlockStateProperties.AXIS);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Delegated so that rotated structures turn this duct the same way as a plain straight
        // one.
        return StraightDuctBlock.rotatePipe(state, rotation);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The direction is ignored, so all six neighbours read the same level, from 0 to 15 as the
        // POWER property allows.
        return state.getValue(BlockStateProperties.POWER);
    }

    @Override
    public Class<RedstoneDuctBlockEntity> getBlockEntityClass() {
        return RedstoneDuctBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends RedstoneDuctBlockEntity> getBlockEntityType() {
        return CWGasIndex.REDSTONE_DUCT_BE.get();
    }
}
