package org.alrolio.clockwork.content.curiosities.sensor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.alrolio.clockwork.content.curiosities.tools.screwdriver.IScrewdrivable;

/**
 * Common base of the redstone sensors: a directional block that re-samples
 * {@link #updatePower} every {@link ISensorBlock#SAMPLE_INTERVAL} ticks through scheduled ticks,
 * keeps the result in {@link ISensorBlock#POWER} and emits it on every side.
 */
public abstract class SensorBlockBase extends DirectionalBlock implements ISensorBlock, IScrewdrivable {

    protected SensorBlockBase(final BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultSensorState());
    }

    /** Facing up and unpowered; subclasses add their own properties on top. */
    protected BlockState defaultSensorState() {
        return getStateDefinition().any().setValue(FACING, Direction.UP).setValue(POWER, 0);
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, POWER);
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // Unless sneaking, the sensor looks back toward the player, that is out of the face it was
        // placed against; sneaking keeps the look direction.
        final Direction facing = context.getNearestLookingDirection();
        final Player player = context.getPlayer();
        final boolean sneaking = player != null && player.isShiftKeyDown();
        return defaultBlockState().setValue(FACING, sneaking ? facing : facing.getOpposite());
    }

    @Override
    protected void onPlace(final BlockState state, final Level level, final BlockPos pos, final BlockState oldState,
                           final boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // A power change replaces the state with the same block; only a new sensor starts the
        // sampling, or there would be two tick chains.
        if (!level.isClientSide && !oldState.is(this)) {
            level.scheduleTick(pos, this, SAMPLE_INTERVAL);
        }
    }

    @Override
    protected void tick(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
        final int power = Mth.clamp(updatePower(state, level, pos, random), 0, 15);
        if (power != state.getValue(POWER)) {
            // Flag 3 tells the neighbours, so redstone next to the sensor follows at once.
            level.setBlock(pos, state.setValue(POWER, power), 3);
        }
        level.scheduleTick(pos, this, SAMPLE_INTERVAL);
    }

    @Override
    protected boolean isSignalSource(final BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(final BlockState state, final BlockGetter level, final BlockPos pos, final Direction direction) {
        return state.getValue(POWER);
    }

    /**
     * The state after one screwdriver click. Sensors without settings return the state unchanged,
     * which leaves the click unhandled.
     */
    protected BlockState cycleSettingWithScrewdriver(final BlockState state) {
        return state;
    }

    @Override
    public InteractionResult onScrewdrived(final BlockState state, final UseOnContext context) {
        final BlockState cycled = cycleSettingWithScrewdriver(state);
        if (cycled == state) {
            return InteractionResult.PASS;
        }
        final Level level = context.getLevel();
        if (!level.isClientSide) {
            level.setBlock(context.getClickedPos(), cycled, 3);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
