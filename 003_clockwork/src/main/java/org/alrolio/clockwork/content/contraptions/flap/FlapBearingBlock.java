package org.alrolio.clockwork.content.contraptions.flap;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.alrolio.clockwork.content.contraptions.phys.bearing.AbstractBearingBlock;

/**
 * Base for the flap bearing tiers (andesite and smart).
 *
 * <p><b>Axis pairing property.</b> {@link #AXIS_ALONG_FIRST_COORDINATE} is set at placement:
 * <ul>
 *   <li>horizontal shaft → along-first iff the shaft runs along Z.
 *   <li>vertical shaft → along-first iff the player's horizontal facing runs along Z.
 * </ul>
 * Sneaking while placing inverts the result.
 */
public abstract class FlapBearingBlock extends AbstractBearingBlock {

    /**
     * Whether the flap axis is the first coordinate rather than the second. Computed at
     * placement; see class docs.
     */
    public static final BooleanProperty AXIS_ALONG_FIRST_COORDINATE =
            BooleanProperty.create("axis_along_first");

    protected FlapBearingBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // Defaults to false, so any state not set through placement still has a defined value.
        registerDefaultState(defaultBlockState().setValue(AXIS_ALONG_FIRST_COORDINATE, false));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // Adds the property beside the parent's. Without it, setting it in the constructor or at
        // placement fails, because the state would not contain it.
        super.createBlockStateDefinition(builder.add(AXIS_ALONG_FIRST_COORDINATE));
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        final BlockState state = super.getStateForPlacement(context);
        // Passes on the parent's refusal to place.
        if (state == null) return null;
        final boolean shift = context.isSecondaryUseActive();
        final Direction.Axis faceAxis = state.getValue(FACING).getAxis();
        final boolean alongFirst;
        if (faceAxis.isHorizontal()) {
            // Horizontal shaft: along-first iff the face is along Z.
            alongFirst = faceAxis == Direction.Axis.Z;
        } else if (faceAxis.isVertical()) {
            // Vertical shaft: along-first iff the player faces along Z (South/North).
            alongFirst = context.getHorizontalDirection().getAxis() == Direction.Axis.Z;
        } else {
            alongFirst = false;
        }
        // XOR: sneaking flips the computed value. For example, a Z-facing horizontal shaft gives
        // true, or false when sneaking.
        return state.setValue(AXIS_ALONG_FIRST_COORDINATE, shift != alongFirst);
    }
}
