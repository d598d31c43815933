// Stand-in for Sable: turns blocks of a level into a new sub-level, and moves blocks between places.
package dev.ryanhcode.sable.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

public final class SubLevelAssemblyHelper {

    private SubLevelAssemblyHelper() {
    }

    /**
     * Moves the non-air blocks among {@code blocks} into a new sub-level that starts where they stood, so
     * nothing seems to move. The anchor lands on the plot's centre column. Returns null when there is no
     * block to move or the box does not fit a plot.
     */
    @Nullable
    public static ServerSubLevel assembleBlocks(ServerLevel level, BlockPos anchor, Iterable<BlockPos> blocks,
                                                BoundingBox3ic bounds) {
        if (bounds.maxX() - bounds.minX() >= LevelPlot.SIZE / 2 || bounds.maxZ() - bounds.minZ() >= LevelPlot.SIZE / 2) {
            return null;
        }
        List<BlockPos> solid = new ArrayList<>();
        for (BlockPos pos : new LinkedHashSet<>(toList(blocks))) {
            if (!level.getBlockState(pos).isAir()) {
                solid.add(pos.immutable());
            }
        }
        if (solid.isEmpty()) {
            return null;
        }
        ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
        SubLevel parent = container.getContaining(anchor);
        ServerSubLevel subLevel = container.createSubLevel();
        BlockPos offset = plotOffset(subLevel.getPlot(), anchor);
        Map<BlockPos, BlockPos> moves = new LinkedHashMap<>();
        for (BlockPos pos : solid) {
            BlockPos target = pos.offset(offset);
            moves.put(pos, target);
            subLevel.getPlot().include(target);
        }
        moveBlocks(level, moves, Rotation.NONE);
        subLevel.refreshMass();

        // The centre of mass starts where the blocks stood: in the world, or on the sub-level they came from.
        Vector3d center = new Vector3d(subLevel.getMassTracker().getCenterOfMass()).sub(offset.getX(), offset.getY(), offset.getZ());
        subLevel.logicalPose().rotationPoint().set(subLevel.getMassTracker().getCenterOfMass());
        if (parent instanceof ServerSubLevel from) {
            from.logicalPose().transformPosition(center);
            subLevel.logicalPose().orientation().set(from.logicalPose().orientation());
            Vector3d arm = new Vector3d(center).sub(from.logicalPose().position());
            Vector3d spin = from.getRigidBody().getAngularVelocity(new Vector3d());
            subLevel.getRigidBody().setVelocities(new Vector3d(spin).cross(arm).add(from.getRigidBody().linearVelocity()), spin);
        }
        subLevel.logicalPose().position().set(center);
        container.add(subLevel);
        return subLevel;
    }

    /** What to add to a position of the world to get its place in the plot, for blocks assembled around anchor. */
    public static BlockPos plotOffset(LevelPlot plot, BlockPos anchor) {
        return new BlockPos(plot.minBlockX() + LevelPlot.SIZE / 2 - anchor.getX(), 0,
                plot.minBlockZ() + LevelPlot.SIZE / 2 - anchor.getZ());
    }

    /**
     * Moves each block, with its block entity's data, from key to value, turning states by rotation.
     * All blocks are read before any is changed, so sources and targets may overlap; neighbours are told
     * once everything stands.
     */
    public static void moveBlocks(Level level, Map<BlockPos, BlockPos> moves, Rotation rotation) {
        record Moving(BlockPos from, BlockPos to, BlockState state, @Nullable CompoundTag data) {
        }
        List<Moving> moving = new ArrayList<>();
        moves.forEach((from, to) -> {
            BlockEntity blockEntity = level.getBlockEntity(from);
            moving.add(new Moving(from, to, level.getBlockState(from),
                    blockEntity == null ? null : blockEntity.saveWithoutMetadata(null)));
        });
        BlockState air = Blocks.AIR.defaultBlockState();
        for (Moving block : moving) {
            level.setBlock(block.from(), air, 0);
        }
        for (Moving block : moving) {
            level.setBlock(block.to(), block.state().rotate(rotation), 0);
            BlockEntity blockEntity = level.getBlockEntity(block.to());
            if (blockEntity != null && block.data() != null) {
                blockEntity.loadWithComponents(block.data(), null);
            }
        }
        for (Moving block : moving) {
            level.updateNeighborsAt(block.from(), air.getBlock());
            level.updateNeighborsAt(block.to(), block.state().getBlock());
        }
    }

    private static List<BlockPos> toList(Iterable<BlockPos> blocks) {
        List<BlockPos> list = new ArrayList<>();
        blocks.forEach(list::add);
        return list;
    }
}
