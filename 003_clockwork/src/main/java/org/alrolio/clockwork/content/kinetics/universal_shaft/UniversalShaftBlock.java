/*
 * Defines a directional kinetic block whose rotation axis follows FACING and which accepts a shaft
 * connection only on its FACING face. On placement it checks the six neighbours for rotating
 * blocks whose shafts point at it and derives a facing from them. Sneak-using a linked block makes
 * the block entity disconnect, plays a release sound and gives the connection item back to
 * non-creative players.
 */
package org.alrolio.clockwork.content.kinetics.universal_shaft;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.content.kinetics.base.IRotate;
import com.simibubi.create.foundation.block.IBE;

import net.createmod.catnip.data.Iterate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.kinetics.CWKineticsShapes;
import org.alrolio.clockwork.content.kinetics.CWKineticsSounds;

public class UniversalShaftBlock extends DirectionalKineticBlock implements IBE<UniversalShaftBlockEntity> {

    public UniversalShaftBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public Direction.Axis getRotationAxis(final BlockState state) {
        return state.getValue(FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(
        final LevelReader world,
        final BlockPos pos,
        final BlockState state,
        final Direction face
    ) {
        // Only the FACING face counts as a shaft. The opposite face on the same axis reports no
        // connection.
        return face == state.getValue(FACING);
    }

    @Override
    public VoxelShape getShape(
        final BlockState state,
        final BlockGetter level,
        final BlockPos pos,
        final CollisionContext context
    ) {
        // The shape table is looked up by the opposite of FACING, not by FACING itself.
        return CWKineticsShapes.UNIVERSAL_SHAFT.get(state.getValue(FACING).getOpposite());
    }

    @Nullable
    @Override
    public Direction getPreferredFacing(final BlockPlaceContext context) {
        // Stays null when no neighbour offers a shaft toward the clicked position.
        Direction preferred = null;
        for (final Direction side : Iterate.directions) {
            final BlockPos neighbourPos = context.getClickedPos().relative(side);
            final BlockState neighbour = context.getLevel().getBlockState(neighbourPos);
            // A neighbour qualifies when it is a rotating block with a shaft on the face that
            // points back at this block, which is side.getOpposite() seen from the neighbour.
            if (neighbour.getBlock() instanceof IRotate rotate
                && rotate.hasShaftTowards(context.getLevel(), neighbourPos, neighbour, side.getOpposite())) {
                // Qualifying neighbours on two different axes make the choice ambiguous, so no
                // facing is preferred. Two on one axis, say north and south, do not conflict, and
                // the one met later in the loop sets the result.
                if (preferred != null && preferred.getAxis() != side.getAxis()) {
                    return null;
                }
                // Points away from the neighbour: a shaft found on the east side gives WEST.
                preferred = side.getOpposite();
            }
        }

        return preferred;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected InteractionResult useWithoutItem(
        final BlockState state,
        final Level level,
        final BlockPos pos,
        final Player player,
        final BlockHitResult hitResult
    ) {
        if (!player.isShiftKeyDown()) {
            return InteractionResult.PASS;
        }

        if (level.getBlockEntity(pos) instanceof final UniversalShaftBlockEntity be && be.isLinked()) {
            // The client only reports success. Disconnecting, the sound and the item return all
            // happen on the server.
            if (level.isClientSide) {
                return InteractionResult.SUCCESS;
            }

            be.disconnect();
            level.playSound(null, pos, CWKineticsSounds.HOSE_RELEASE, SoundSource.BLOCKS, 1.0f, 1.0f);
            if (!player.isCreative()) {
                player.addItem(be.getConnectionItem());
            }
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    @Override
    public Class<UniversalShaftBlockEntity> getBlockEntityClass() {
        return UniversalShaftBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends UniversalShaftBlockEntity> getBlockEntityType() {
        return CWKineticsIndex.UNIVERSAL_SHAFT_BE.get();
    }
}
