package org.alrolio.clockwork.content.contraptions.phys.bearing;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Block half of every physics bearing (phys, gimbal, propeller, copter, flap). It faces the side it
 * assembles, takes the shaft on the opposite face and turns about the facing's axis; the block
 * entity holds all assembly and servo state.
 *
 * <p>This class does not implement IBE: each subclass binds its own block entity type.
 */
public abstract class AbstractBearingBlock extends DirectionalKineticBlock {

    protected AbstractBearingBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean hasShaftTowards(final LevelReader world, final BlockPos pos, final BlockState state,
                                   final Direction face) {
        // Only the back connects; the front is where the assembled sub-level attaches.
        return face == state.getValue(FACING).getOpposite();
    }

    @Override
    public Direction.Axis getRotationAxis(final BlockState state) {
        return state.getValue(FACING).getAxis();
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                               final Player player, final BlockHitResult hitResult) {
        // Only an empty hand toggles, so blocks can still be placed against the bearing; sneaking
        // clicks stay free for other interactions, and players who may not build change nothing.
        if (!player.getMainHandItem().isEmpty() || player.isShiftKeyDown() || !player.mayBuild()) {
            return InteractionResult.PASS;
        }
        if (!(level.getBlockEntity(pos) instanceof final AbstractBearingBlockEntity bearing)) {
            return InteractionResult.PASS;
        }
        // The toggle is only a request; the block entity assembles or disassembles on its next
        // server tick.
        if (!level.isClientSide) {
            bearing.toggleAssembled();
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
