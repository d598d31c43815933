// Stand-in for Catnip (Create's library): a helper that places a held block next to a clicked one.
package net.createmod.catnip.placement;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface IPlacementHelper {

    /** Which held items this helper places. */
    Predicate<ItemStack> getItemPredicate();

    /** Which clicked block states this helper extends. */
    Predicate<BlockState> getStatePredicate();

    PlacementOffset getOffset(Player player, Level world, BlockState state, BlockPos pos, BlockHitResult ray);

    default boolean matchesItem(ItemStack item) {
        return getItemPredicate().test(item);
    }

    /**
     * The directions off {@code axis} that pass {@code includeDirection}, the one whose neighbour
     * block centre lies nearest to {@code hit} first.
     */
    static List<Direction> orderedByDistanceExceptAxis(BlockPos pos, Vec3 hit, Direction.Axis axis,
                                                      Predicate<Direction> includeDirection) {
        return Arrays.stream(Direction.values())
            .filter(direction -> direction.getAxis() != axis)
            .filter(includeDirection)
            .sorted(Comparator.comparingDouble(direction -> Vec3.atCenterOf(pos.relative(direction)).distanceToSqr(hit)))
            .toList();
    }
}
