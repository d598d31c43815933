// Stand-in for Minecraft: a click that places a block, either into the clicked block or next to it.
package net.minecraft.world.item.context;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext extends UseOnContext {

    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this(player.level(), player, hand, stack, hit);
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.relativePos = hit.getBlockPos().relative(hit.getDirection());
        // Minecraft replaces the clicked block when its state can be replaced, such as grass; this
        // stub, and canPlace, accept only air.
        this.replaceClicked = level.getBlockState(hit.getBlockPos()).isAir();
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : relativePos;
    }

    public boolean canPlace() {
        return getLevel().getBlockState(getClickedPos()).isAir();
    }

    public boolean replacingClickedOnBlock() {
        return replaceClicked;
    }

    /** The direction the player looks along most closely (down when there is no player). */
    public Direction getNearestLookingDirection() {
        Player player = getPlayer();
        return player == null ? Direction.DOWN : Direction.getNearest(player.getLookAngle());
    }

    /**
     * Minecraft sorts all six by how near each lies to the look; here the middle four keep enum
     * order.
     */
    public Direction[] getNearestLookingDirections() {
        Direction first = getNearestLookingDirection();
        Direction[] out = new Direction[6];
        out[0] = first;
        int i = 1;
        for (Direction direction : Direction.values()) {
            if (direction != first && direction != first.getOpposite()) {
                out[i++] = direction;
            }
        }
        out[5] = first.getOpposite();
        return out;
    }

    public Vec3 getClickLocationInBlock() {
        return getClickLocation().subtract(Vec3.atLowerCornerOf(getClickedPos()));
    }
}
