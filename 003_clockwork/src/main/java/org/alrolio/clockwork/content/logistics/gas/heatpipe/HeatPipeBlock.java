package org.alrolio.clockwork.content.logistics.gas.heatpipe;

import com.simibubi.create.foundation.block.IBE;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;

/**
 * A pipe that carries only heat. Each face is connected while a heat node sits beyond it, and
 * the block entity trades temperature across the connected faces; HEAT shows how hot the pipe
 * is.
 */
public class HeatPipeBlock extends Block implements IBE<HeatPipeBlockEntity> {

    /** Every per-face lookup goes through this map, so it holds all six directions. */
    public static final Map<Direction, BooleanProperty> DIR_TO_CONNECTION = new EnumMap<>(Direction.class);
    static {
        DIR_TO_CONNECTION.put(Direction.NORTH, BlockStateProperties.NORTH);
        DIR_TO_CONNECTION.put(Direction.EAST, BlockStateProperties.EAST);
        DIR_TO_CONNECTION.put(Direction.SOUTH, BlockStateProperties.SOUTH);
        DIR_TO_CONNECTION.put(Direction.WEST, BlockStateProperties.WEST);
        DIR_TO_CONNECTION.put(Direction.UP, BlockStateProperties.UP);
        DIR_TO_CONNECTION.put(Direction.DOWN, BlockStateProperties.DOWN);
    }

    public static final EnumProperty<Heat> HEAT = EnumProperty.create("heat", Heat.class);

    /** A slimmer core and arms than the gas duct's, as the pipe holds no gas. */
    private static final VoxelShape CORE = box(5, 5, 5, 11, 11, 11);
    private static final Map<Direction, VoxelShape> ARMS = new EnumMap<>(Direction.class);
    static {
        ARMS.put(Direction.NORTH, box(5, 5, 0, 11, 11, 5));
        ARMS.put(Direction.SOUTH, box(5, 5, 11, 11, 11, 16));
        ARMS.put(Direction.WEST, box(0, 5, 5, 5, 11, 11));
        ARMS.put(Direction.EAST, box(11, 5, 5, 16, 11, 11));
        ARMS.put(Direction.UP, box(5, 11, 5, 11, 16, 11));
        ARMS.put(Direction.DOWN, box(5, 0, 5, 11, 5, 11));
    }

    /** How hot a pipe is, as a tier of its temperature. */
    public enum Heat implements StringRepresentable {
        /** Below freezing. */
        COLD(273.15),
        /** Up to the 350 K at which hot gas starts to burn throughout the gas blocks. */
        NORMAL(350.0),
        /** Up to the default smouldering temperature of the gas heater. */
        WARM(500.0),
        /** Up to the default kindled temperature of the gas heater. */
        HOT(800.0),
        SEARING(Double.POSITIVE_INFINITY);

        /** The temperature, in kelvin, that this tier stays below. */
        private final double below;

        Heat(double below) {
            this.below = below;
        }

        /** The first tier whose upper bound lies above {@code kelvin}. */
        public static Heat forTemperature(double kelvin) {
            for (Heat heat : values()) {
                if (kelvin < heat.below) {
                    return heat;
                }
            }
            return SEARING;
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    public HeatPipeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = defaultBlockState().setValue(HEAT, Heat.NORMAL);
        for (BooleanProperty property : DIR_TO_CONNECTION.values()) {
            state = state.setValue(property, false);
        }
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH,
                BlockStateProperties.WEST, BlockStateProperties.UP, BlockStateProperties.DOWN, HEAT);
    }

    /** Whether the face toward {@code neighborPos} should conduct: a heat node sits there. */
    private static boolean conducts(BlockGetter level, BlockPos neighborPos) {
        return HeatNode.at(level, neighborPos) != null;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The faces are worked out before the block goes in, so the block entity is made with
        // them; later changes come through neighborChanged.
        BlockState state = defaultBlockState();
        for (Direction dir : Direction.values()) {
            state = state.setValue(DIR_TO_CONNECTION.get(dir),
                    conducts(context.getLevel(), context.getClickedPos().relative(dir)));
        }
        return state;
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
                                boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, movedByPiston);
        Direction face = Direction.fromDelta(neighborPos.getX() - pos.getX(), neighborPos.getY() - pos.getY(),
                neighborPos.getZ() - pos.getZ());
        if (face == null || level.isClientSide) {
            return;
        }
        boolean conducts = conducts(level, neighborPos);
        // Written only on change, so two pipes side by side do not keep notifying each other.
        if (state.getValue(DIR_TO_CONNECTION.get(face)) != conducts) {
            level.setBlockAndUpdate(pos, state.setValue(DIR_TO_CONNECTION.get(face), conducts));
        }
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = CORE;
        for (Direction dir : Direction.values()) {
            if (state.getValue(DIR_TO_CONNECTION.get(dir))) {
                shape = Shapes.or(shape, ARMS.get(dir));
            }
        }
        return shape;
    }

    @Override
    public Class<HeatPipeBlockEntity> getBlockEntityClass() {
        return HeatPipeBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends HeatPipeBlockEntity> getBlockEntityType() {
        return CWGasIndex.HEAT_PIPE_BE.get();
    }
}
