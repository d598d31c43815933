package org.alrolio.clockwork.content.physicalities.slicker;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;

/**
 * A sticky piston-like block. A redstone signal extends its goo along FACING; while extended,
 * {@link SlickerBlockEntity} welds the sub-level to whatever sturdy face it touches.
 */
public class SlickerBlock extends DirectionalBlock implements IBE<SlickerBlockEntity> {

    public static final MapCodec<SlickerBlock> CODEC = simpleCodec(SlickerBlock::new);

    /** Follows the redstone signal; the block entity reads it to attach or release. */
    public static final BooleanProperty EXTENDED = BlockStateProperties.EXTENDED;

    public SlickerBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP).setValue(EXTENDED, false));
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, EXTENDED);
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // Like a piston, the goo side faces back toward the placer, and a block placed next to a
        // powered neighbour starts extended.
        return defaultBlockState()
                .setValue(FACING, context.getNearestLookingDirection().getOpposite())
                .setValue(EXTENDED, context.getLevel().hasNeighborSignal(context.getClickedPos()));
    }

    @Override
    protected void neighborChanged(final BlockState state, final Level level, final BlockPos pos, final Block neighborBlock,
                                   final BlockPos neighborPos, final boolean movedByPiston) {
        if (level.isClientSide) return;
        final boolean powered = level.hasNeighborSignal(pos);
        // Only a change of signal rewrites the state. Flag 2 sends it to clients, which see
        // EXTENDED flip and animate, without notifying the neighbours again.
        if (powered != state.getValue(EXTENDED)) {
            level.setBlock(pos, state.setValue(EXTENDED, powered), 2);
        }
    }

    @Override
    protected BlockState rotate(final BlockState state, final Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(final BlockState state, final Mirror mirror) {
        return state.setValue(FACING, mirror.mirror(state.getValue(FACING)));
    }

    @Override
    public Class<SlickerBlockEntity> getBlockEntityClass() {
        return SlickerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SlickerBlockEntity> getBlockEntityType() {
        return CWKineticsIndex.SLICKER_BE.get();
    }
}
