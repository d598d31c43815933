/*
 * An ore block that gathers the connected ore around it and passes those positions to Sable's
 * assembly helper to assemble them into a sub-level. This happens when a player right-clicks it
 * empty-handed, hits it, or walks on it without sneaking. The trigger methods act only on a server
 * level. shipify checks the origin, collects the cluster by breadth-first search and assembles it
 * within the cluster's bounding box.
 */
package org.alrolio.clockwork.content.curiosities;

import com.simibubi.create.content.materials.ExperienceBlock;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class WanderliteOreBlock extends ExperienceBlock {

    /**
     * The search keeps only positions within MAX_DEPTH * 2 = 8 Manhattan distance of the origin,
     * and at most MAX_BLOCKS = 256 positions.
     */
    private static final int MAX_DEPTH = 4;
    private static final int MAX_BLOCKS = 256;

    public WanderliteOreBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                               final Player player, final BlockHitResult hitResult) {
        // The client always reports SUCCESS; only the server's result depends on whether assembly
        // succeeded.
        if (level instanceof ServerLevel serverLevel) {
            return shipify(serverLevel, pos) ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void attack(final BlockState state, final Level level, final BlockPos pos, final Player player) {
        if (level instanceof ServerLevel serverLevel) {
            shipify(serverLevel, pos);
        }
    }

    @Override
    public void stepOn(final Level level, final BlockPos pos, final BlockState state, final Entity entity) {
        // Sneaking players and non-player entities never trigger assembly.
        if (entity instanceof Player player && !player.isSteppingCarefully() && level instanceof ServerLevel serverLevel) {
            shipify(serverLevel, pos);
        }
    }

    public static boolean shipify(final ServerLevel level, final BlockPos origin) {
        // Rejects origins that are no longer this ore, so a trigger on a position that has already
        // changed does nothing.
        if (!(level.getBlockState(origin).getBlock() instanceof WanderliteOreBlock)) {
            return false;
        }

        final List<BlockPos> cluster = collectCluster(level, origin);
        if (cluster.isEmpty()) {
            return false;
        }

        final BoundingBox3i bounds = BoundingBox3i.from(cluster);
        // The first cluster entry is always the origin, because it is polled first at distance 0.
        // A null result from the helper counts as failure.
        return SubLevelAssemblyHelper.assembleBlocks(level, cluster.get(0), cluster, bounds) != null;
    }

    // Breadth-first search over connected wanderlite ore, bounded by block count and Manhattan distance.
    private static List<BlockPos> collectCluster(final ServerLevel level, final BlockPos origin) {
        final Set<BlockPos> visited = new HashSet<>();
        final List<BlockPos> result = new ArrayList<>();
        final ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(origin);
        visited.add(origin);

        // Stops once 256 positions are collected, leaving any ore still in the queue out of the
        // cluster.
        while (!queue.isEmpty() && result.size() < MAX_BLOCKS) {
            final BlockPos current = queue.poll();
            // Positions farther out are dropped without expanding their neighbours. For example,
            // offset (5, 3, 1) has distance 9 > 8 and is skipped.
            if (current.distManhattan(origin) > MAX_DEPTH * 2) {
                continue;
            }

            result.add(current);

            for (final Direction direction : Direction.values()) {
                final BlockPos neighbour = current.relative(direction);
                // visited.add runs before the block check, so non-ore neighbours are marked as
                // well and each position's state is read at most once.
                if (visited.add(neighbour) && level.getBlockState(neighbour).getBlock() instanceof WanderliteOreBlock) {
                    queue.add(neighbour);
                }
            }
        }

        return result;
    }
}
