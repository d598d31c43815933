package org.alrolio.clockwork.content.logistics.gas.duct;

import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.foundation.block.IBE;

import java.util.EnumMap;
import java.util.Map;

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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

/**
 * A place-and-forget duct: a straight pipe that takes gas only at its two ends along
 * {@link #AXIS}. The wrench turns it onto another axis.
 */
public class StraightDuctBlock extends Block implements IBE<StraightDuctBlockEntity>, IGasNodeBlock, IWrenchable {

    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    /**
     * One pipe per axis with the 10x10 cross-section of the duct core, so a straight run lines
     * up with the arms of a plain duct. The other axis ducts share these shapes.
     */
    private static final Map<Direction.Axis, VoxelShape> SHAPES = new EnumMap<>(Direction.Axis.class);
    static {
        SHAPES.put(Direction.Axis.X, box(0, 3, 3, 16, 13, 13));
        SHAPES.put(Direction.Axis.Y, box(3, 0, 3, 13, 16, 13));
        SHAPES.put(Direction.Axis.Z, box(3, 3, 0, 13, 13, 16));
    }

    public StraightDuctBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(AXIS, Direction.Axis.Y));
    }

    /** The pipe shape along {@code axis}. */
    public static VoxelShape pipeShape(Direction.Axis axis) {
        return SHAPES.get(axis);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Like the gas engine, the pipe runs along the axis the placer looks along.
        return defaultBlockState().setValue(AXIS, context.getNearestLookingDirection().getAxis());
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return pipeShape(state.getValue(AXIS));
    }

    @Override
    public boolean gasConnectable(BlockState state, Direction dir) {
        // Plain ducts next to it read this, so they grow arms only toward the two pipe ends.
        return dir.getAxis() == state.getValue(AXIS);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return rotatePipe(state, rotation);
    }

    /** A quarter turn about Y swaps the two horizontal axes; a vertical pipe stays as it is. */
    public static BlockState rotatePipe(BlockState state, Rotation rotation) {
        Direction.Axis axis = state.getValue(AXIS);
        if (axis == Direction.Axis.Y || rotation == Rotation.NONE || rotation == Rotation.CLOCKWISE_180) {
            return state;
        }
        return state.setValue(AXIS, axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
    }

    @Override
    public Class<StraightDuctBlockEntity> getBlockEntityClass() {
        return StraightDuctBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends StraightDuctBlockEntity> getBlockEntityType() {
        return CWGasIndex.STRAIGHT_DUCT_BE.get();
    }
}
