// Stand-in for Create: a block the wrench turns, and removes when sneaking.
package com.simibubi.create.content.equipment.wrench;

import com.simibubi.create.AllSoundEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.item.context.UseOnContext;

public interface IWrenchable {

    /** Turns the block about the clicked face's axis. */
    default InteractionResult onWrenched(BlockState state, UseOnContext context) {
        Level world = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState rotated = getRotatedBlockState(state, context.getClickedFace());
        if (rotated == state) {
            return InteractionResult.PASS;
        }
        if (!world.isClientSide) {
            world.setBlock(pos, rotated, Level.UPDATE_ALL);
            AllSoundEvents.WRENCH_ROTATE.playOnServer(world, pos, 1, world.random.nextFloat() + .5f);
        }
        return InteractionResult.SUCCESS;
    }

    /** Takes the block away, into the inventory of a player who is not in creative mode. */
    default InteractionResult onSneakWrenched(BlockState state, UseOnContext context) {
        Level world = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        if (world.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        world.removeBlock(pos, false);
        if (player != null && !player.isCreative()) {
            player.getInventory().placeItemBackInInventory(new ItemStack(state.getBlock().asItem()));
        }
        AllSoundEvents.WRENCH_REMOVE.playOnServer(world, pos, 1, world.random.nextFloat() * .5f + .5f);
        return InteractionResult.SUCCESS;
    }

    /**
     * The state turned a quarter about the axis of {@code targetedFace}: a facing turns round that
     * axis, an axis swaps with the third one. A state with neither stays as it is.
     */
    default BlockState getRotatedBlockState(BlockState originalState, Direction targetedFace) {
        BlockState state = originalState;
        Direction.Axis around = targetedFace.getAxis();
        if (state.hasProperty(BlockStateProperties.FACING)) {
            state = state.setValue(BlockStateProperties.FACING,
                rotateAround(state.getValue(BlockStateProperties.FACING), around));
        } else if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING) && around == Direction.Axis.Y) {
            state = state.setValue(BlockStateProperties.HORIZONTAL_FACING,
                state.getValue(BlockStateProperties.HORIZONTAL_FACING).getClockWise());
        } else if (state.hasProperty(BlockStateProperties.AXIS)) {
            Direction.Axis axis = state.getValue(BlockStateProperties.AXIS);
            if (axis != around) {
                for (Direction.Axis other : Direction.Axis.values()) {
                    if (other != axis && other != around) {
                        state = state.setValue(BlockStateProperties.AXIS, other);
                        break;
                    }
                }
            }
        }
        return state;
    }

    /** The direction turned a quarter right-handed about the positive end of {@code axis}. */
    private static Direction rotateAround(Direction direction, Direction.Axis axis) {
        if (direction.getAxis() == axis) {
            return direction;
        }
        int ax = axis == Direction.Axis.X ? 1 : 0;
        int ay = axis == Direction.Axis.Y ? 1 : 0;
        int az = axis == Direction.Axis.Z ? 1 : 0;
        int x = direction.getStepX(), y = direction.getStepY(), z = direction.getStepZ();
        return Direction.fromDelta(ay * z - az * y, az * x - ax * z, ax * y - ay * x);
    }
}
