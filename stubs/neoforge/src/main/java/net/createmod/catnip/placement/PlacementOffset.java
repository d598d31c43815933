// Stand-in for Catnip (Create's library): where a placement helper puts a block, or that it can't.
package net.createmod.catnip.placement;

import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class PlacementOffset {

    private final boolean success;
    private final BlockPos pos;
    private final UnaryOperator<BlockState> stateTransform;

    private PlacementOffset(boolean success, BlockPos pos, UnaryOperator<BlockState> stateTransform) {
        this.success = success;
        this.pos = pos;
        this.stateTransform = stateTransform;
    }

    public static PlacementOffset fail() {
        return new PlacementOffset(false, BlockPos.ZERO, UnaryOperator.identity());
    }

    public static PlacementOffset success(Vec3i pos, UnaryOperator<BlockState> transform) {
        return new PlacementOffset(true, new BlockPos(pos), transform);
    }

    public boolean isSuccessful() {
        return success;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    /**
     * Places the item's block, transformed, at the offset if that spot can be replaced, and takes
     * one item from a player who is not in creative mode.
     */
    public ItemInteractionResult placeInWorld(Level world, BlockItem blockItem, Player player, InteractionHand hand,
                                              BlockHitResult ray) {
        if (!success || !world.getBlockState(pos).canBeReplaced()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (world.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }
        BlockState state = stateTransform.apply(blockItem.getBlock().defaultBlockState());
        world.setBlockAndUpdate(pos, state);
        ItemStack stack = player.getItemInHand(hand);
        if (!player.isCreative()) {
            stack.shrink(1);
        }
        return ItemInteractionResult.SUCCESS;
    }
}
