package org.alrolio.clockwork.content.logistics.gas.valve;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

/**
 * A shaft-operated valve in a duct line. Three axes meet in it: the pointer faces FACING, the
 * shaft runs along one axis square to FACING and the duct along the other, so
 * {@link #SHAFT_ALONG_FIRST} says which of the two the shaft takes.
 */
public class ValveDuctBlock extends DirectionalKineticBlock implements IBE<ValveDuctBlockEntity>, IGasNodeBlock {

    /** True when the shaft lies on the first axis square to FACING, in X, Y, Z order. */
    public static final BooleanProperty SHAFT_ALONG_FIRST = BooleanProperty.create("axis_along_first");

    public ValveDuctBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP).setValue(SHAFT_ALONG_FIRST, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(SHAFT_ALONG_FIRST);
    }

    /** The first or second axis square to {@code facing}, in X, Y, Z order. */
    private static Direction.Axis squareAxis(Direction facing, boolean first) {
        Direction.Axis found = null;
        for (Direction.Axis axis : Direction.Axis.values()) {
            if (axis == facing.getAxis()) {
                continue;
            }
            if (first) {
                return axis;
            }
            found = axis;
        }
        return found;
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return squareAxis(state.getValue(FACING), state.getValue(SHAFT_ALONG_FIRST));
    }

    /** The axis the duct runs along: square both to FACING and to the shaft. */
    public static Direction.Axis getDuctAxis(BlockState state) {
        return squareAxis(state.getValue(FACING), !state.getValue(SHAFT_ALONG_FIRST));
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        return face.getAxis() == getRotationAxis(state);
    }

    @Override
    public boolean gasConnectable(BlockState state, Direction side) {
        return side.getAxis() == getDuctAxis(state);
    }

    /**
     * The pointer faces the placer, as any directional kinetic block does. The duct then follows a
     * gas node beside the spot on the first axis square to FACING, and else lies on the second.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Direction.Axis first = squareAxis(state.getValue(FACING), true);
        boolean ductOnFirst = false;
        for (Direction side : Direction.values()) {
            if (side.getAxis() == first && level.getBlockState(pos.relative(side)).getBlock() instanceof IGasNodeBlock) {
                ductOnFirst = true;
            }
        }
        return state.setValue(SHAFT_ALONG_FIRST, !ductOnFirst);
    }

    /** A wrench on the pointer's face swaps shaft and duct; on any other face it turns the valve. */
    @Override
    public BlockState getRotatedBlockState(BlockState originalState, Direction targetedFace) {
        if (targetedFace.getAxis() == originalState.getValue(FACING).getAxis()) {
            return originalState.cycle(SHAFT_ALONG_FIRST);
        }
        return super.getRotatedBlockState(originalState, targetedFace);
    }

    @Override
    public Class<ValveDuctBlockEntity> getBlockEntityClass() {
        return ValveDuctBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ValveDuctBlockEntity> getBlockEntityType() {
        return CWGasIndex.VALVE_DUCT_BE.get();
    }
}
