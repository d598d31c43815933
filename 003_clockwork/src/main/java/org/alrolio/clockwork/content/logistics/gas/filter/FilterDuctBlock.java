/*
 * Defines a filtering pipe block that takes its shape and wrench rotation from the straight duct's
 * static helpers, so both kinds of pipe line up and turn alike. Placement and connection follow
 * the same axis rules, and only the two end faces join the gas network. A use with an empty hand
 * changes the block entity's filter on the server. It then pushes the new settings out with
 * sendData and reports them to the player.
 */
package org.alrolio.clockwork.content.logistics.gas.filter;

import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;
import org.alrolio.clockwork.content.logistics.gas.duct.StraightDuctBlock;

/**
 * The inline filter duct: a straight pipe along {@link #AXIS} whose block entity passes only the
 * selected gas, or every gas but it. An empty-hand click picks the next gas present in the duct; a
 * sneaking click switches between allow and block.
 */
public class FilterDuctBlock extends Block implements IBE<FilterDuctBlockEntity>, IGasNodeBlock, IWrenchable {

    /**
     * This reuses the shared vanilla axis property, the same object StraightDuctBlock.AXIS holds.
     * That lets StraightDuctBlock.rotatePipe read and set it on this block's state.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    public FilterDuctBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Y stands until placement chooses an axis.
        registerDefaultState(defaultBlockState().setValue(AXIS, Direction.Axis.Y));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The pipe runs along the axis the placer looks along; looking east gives X, so the ends
        // face east and west.
        return defaultBlockState().setValue(AXIS, context.getNearestLookingDirection().getAxis());
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return StraightDuctBlock.pipeShape(state.getValue(AXIS));
    }

    @Override
    public boolean gasConnectable(BlockState state, Direction dir) {
        // Only the two end faces on the axis report true, so side faces never take gas and the
        // filter cannot be bypassed through them.
        return dir.getAxis() == state.getValue(AXIS);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Quarter turns about Y swap X and Z; a vertical filter, or a turn of 0 or 180 degrees,
        // leaves the state as it is.
        return StraightDuctBlock.rotatePipe(state, rotation);
    }

    /**
     * The client only answers SUCCESS so the hand swings; the server changes the filter, sends it
     * to clients for the goggles and names it in the action bar.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // PASS when no filter block entity is present, so the use is left to other handling.
        if (!(level.getBlockEntity(pos) instanceof FilterDuctBlockEntity filter)) {
            return InteractionResult.PASS;
        }
        // Sneaking flips between allow and block and leaves the chosen gas alone; a plain click
        // changes only the gas.
        if (player.isShiftKeyDown()) {
            filter.toggleMode();
        } else {
            filter.cycleGas();
        }
        filter.sendData();
        // The true flag sends the text to the action bar. A null filter type reads as "all", so
        // block mode with no gas shows "Filter: block all".
        player.displayClientMessage(Component.literal("Filter: " + (filter.isWhitelist() ? "only " : "block ")
                + (filter.filterType() == null ? "all" : filter.filterType().displayName())), true);
        return InteractionResult.SUCCESS;
    }

    @Override
    public Class<FilterDuctBlockEntity> getBlockEntityClass() {
        return FilterDuctBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends FilterDuctBlockEntity> getBlockEntityType() {
        return CWGasIndex.FILTER_DUCT_BE.get();
    }
}
