// Stand-in for Simulated: assembles a connected group of blocks into a sub-level, and puts sub-levels back.
package dev.simulated_team.simulated.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.simibubi.create.content.contraptions.AssemblyException;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;

import org.jetbrains.annotations.Nullable;

public final class SimAssemblyHelper {

    /** Largest group one assembly takes. */
    public static final int MAX_BLOCKS = 4096;

    /**
     * @param subLevel the new sub-level
     * @param offset   what to add to a position of the assembled group to get its place in the plot
     */
    public record AssemblyResult(ServerSubLevel subLevel, BlockPos offset) {
    }

    private SimAssemblyHelper() {
    }

    /**
     * Assembles the blocks joined face to face with {@code start}. The controller's own block is left out
     * unless {@code includeStart}; glue is not followed in the stand-in. Returns null when start is air or
     * not on a server level.
     *
     * @throws AssemblyException when the group is larger than {@link #MAX_BLOCKS}
     */
    @Nullable
    public static AssemblyResult assembleFromSingleBlock(Level level, BlockPos controllerPos, BlockPos start,
                                                         boolean includeStart, boolean includeGlue)
            throws AssemblyException {
        if (!(level instanceof ServerLevel server) || level.getBlockState(start).isAir()) {
            return null;
        }
        Set<BlockPos> group = new LinkedHashSet<>();
        Deque<BlockPos> frontier = new ArrayDeque<>();
        frontier.add(start.immutable());
        while (!frontier.isEmpty()) {
            BlockPos pos = frontier.poll();
            if (group.contains(pos) || (!includeStart && pos.equals(controllerPos)) || level.getBlockState(pos).isAir()) {
                continue;
            }
            group.add(pos);
            if (group.size() > MAX_BLOCKS) {
                throw new AssemblyException(Component.translatable("simulated.assembly.too_many_blocks", MAX_BLOCKS));
            }
            for (Direction direction : Direction.values()) {
                frontier.add(pos.relative(direction));
            }
        }
        ServerSubLevel subLevel = SubLevelAssemblyHelper.assembleBlocks(server, start, group, BoundingBox3i.from(group));
        return subLevel == null ? null
                : new AssemblyResult(subLevel, SubLevelAssemblyHelper.plotOffset(subLevel.getPlot(), start));
    }

    /**
     * Puts every block of the sub-level back into the level, {@code subLevelAnchor} (a plot position)
     * landing on {@code goal} and the rest turned about it by {@code rotation}, then removes the sub-level.
     */
    public static void disassembleSubLevel(Level level, SubLevel subLevel, BlockPos subLevelAnchor, BlockPos goal,
                                           Rotation rotation, boolean playSound) {
        if (level.isClientSide || subLevel.isRemoved()) {
            return;
        }
        SubLevelContainer container = SubLevelContainer.getContainer(level);
        Map<BlockPos, BlockPos> moves = new LinkedHashMap<>();
        for (BlockPos pos : subLevel.getPlot().scanBlocks()) {
            BlockPos target = goal.offset(rotate(pos.subtract(subLevelAnchor), rotation));
            moves.put(pos, target);
            // Blocks that land on another sub-level widen the part of its plot that is searched.
            SubLevel host = container.getContaining(target);
            if (host != null && host != subLevel) {
                host.getPlot().include(target);
            }
        }
        SubLevelAssemblyHelper.moveBlocks(level, moves, rotation);
        container.remove(subLevel, SubLevelRemovalReason.REMOVED);
    }

    /** Turns an offset about the vertical axis; clockwise seen from above. */
    private static BlockPos rotate(BlockPos offset, Rotation rotation) {
        return switch (rotation) {
            case NONE -> offset;
            case CLOCKWISE_90 -> new BlockPos(-offset.getZ(), offset.getY(), offset.getX());
            case CLOCKWISE_180 -> new BlockPos(-offset.getX(), offset.getY(), -offset.getZ());
            case COUNTERCLOCKWISE_90 -> new BlockPos(offset.getZ(), offset.getY(), -offset.getX());
        };
    }
}
