/*
 * Gathers static entry points for turning world blocks into sub-levels and back. Assembly comes
 * either from one starting block, delegated to the Simulated helper, or from an explicit block set
 * bounded and assembled through Sable. Disassembly always releases any lock held on the sub-level
 * before delegating. findAnyBlock and disassembleInPlace work as a pair: the first finds a non-air
 * block inside the sub-level's plot, and the second maps that block through the sub-level's
 * logical pose to choose where it lands in the world.
 */
package org.alrolio.clockwork.platform;

import com.simibubi.create.content.contraptions.AssemblyException;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import dev.ryanhcode.sable.sublevel.plot.PlotChunkHolder;
import dev.simulated_team.simulated.util.SimAssemblyHelper;
import dev.simulated_team.simulated.util.SimLevelUtil;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * 组装 API 门面：Simulated 的 {@link SimAssemblyHelper} / Sable 的拼接 API、拆解、
 * 以及目标区域的加载检查。集中在此，让各入口经这单点调用。
 */
public final class CWAssembly {
    /**
     * Private constructor, because the class only holds static members.
     */
    private CWAssembly() {
    }

    // ==================== 组装 ====================

    /**
     * 经 Simulated 的 {@link SimAssemblyHelper#assembleFromSingleBlock} 从单个方块出发，
     * 组装其连接的方块组。
     */
    @Nullable
    public static SimAssemblyHelper.AssemblyResult assembleSingle(
        final Level level, final BlockPos controllerPos, final BlockPos toAssemble,
        final boolean includeStart,
        final boolean includeGlue
    ) throws AssemblyException {
        // Pure pass-through; an AssemblyException from the helper propagates to the caller
        // unchanged.
        return SimAssemblyHelper.assembleFromSingleBlock(level, controllerPos, toAssemble, includeStart, includeGlue);
    }

    /**
     * 从给定的方块集合构造 sub-level。返回新 {@link ServerSubLevel}；集合为空时返回
     * {@code null}。
     */
    @Nullable
    public static ServerSubLevel assembleBlockSet(
        final ServerLevel level, final BlockPos anchor, final Collection<BlockPos> blocks
    ) {
        // An empty collection returns null before a bounding box is built from it.
        if (blocks.isEmpty()) {
            return null;
        }
        // The box encloses every position in the set and is handed to Sable together with the
        // anchor.
        final BoundingBox3i bound = BoundingBox3i.from(blocks);
        return SubLevelAssemblyHelper.assembleBlocks(level, anchor, blocks, bound);
    }

    // ==================== 拆解 ====================

    /**
     * 把 sub-level 拆回 {@code level}，锚点 {@code subLevelAnchor} 落到 {@code goal}，并按
     * {@code rotation} 旋转。拆解前先释放本 sub-level 的 {@link CWSubLevelLocks} 锁。
     */
    public static void disassemble(
        final Level level, final SubLevel subLevel, final BlockPos subLevelAnchor, final BlockPos goal,
        final Rotation rotation, final boolean playSound
    ) {
        // On a non-server level null is passed, and unlock returns at once for null. Releasing
        // first removes the fixed constraint and the saved lock entry before the sub-level's
        // blocks are placed back.
        CWSubLevelLocks.unlock(level instanceof ServerLevel server ? server : null, subLevel);
        SimAssemblyHelper.disassembleSubLevel(level, subLevel, subLevelAnchor, goal, rotation, playSound);
    }

    // ==================== 区域加载 ====================

    /**
     * 返回 {@code pos} 周围 {@code radius} 格的区域是否已实际加载
     * （Simulated 的 {@link SimLevelUtil#isAreaActuallyLoaded}）。
     */
    public static boolean isAreaLoaded(final Level level, final BlockPos pos, final int radius) {
        return SimLevelUtil.isAreaActuallyLoaded(level, pos, radius);
    }

    /**
     * 扫 {@code subLevel} plot 已加载区块内的任一非 air 方块，返回其位置；扫不到返回 {@code null}。
     */
    @Nullable
    public static BlockPos findAnyBlock(final Level level, final SubLevel subLevel) {
        final LevelPlot plot = subLevel.getPlot();
        // Only loaded chunks of the plot are scanned, so blocks in unloaded chunks are never
        // found.
        for (final PlotChunkHolder holder : plot.getLoadedChunks()) {
            final BoundingBox3ic box = holder.getBoundingBox();
            // Holders without a box, or whose box is the shared EMPTY instance (compared by
            // identity), have nothing to scan.
            if (box == null || box == BoundingBox3i.EMPTY) {
                continue;
            }
            // The scan order is x, then y, then z within each chunk, and the first non-air block
            // found wins.
            for (int dx = box.minX(); dx <= box.maxX(); dx++) {
                for (int dy = box.minY(); dy <= box.maxY(); dy++) {
                    for (int dz = box.minZ(); dz <= box.maxZ(); dz++) {
                        // x and z are offset by the chunk's minimum block coordinates, while y is
                        // used as-is.
                        final BlockPos absolute = new BlockPos(
                            dx + holder.getPos().getMinBlockX(), dy,
                            dz + holder.getPos().getMinBlockZ()
                        );
                        if (!level.getBlockState(absolute).isAir()) {
                            return absolute;
                        }
                    }
                }
            }
        }
        // null means no loaded chunk holds a non-air block.
        return null;
    }

    /**
     * 原位拆解 {@code subLevel}：以其中任一方块为锚点，按当前逻辑位姿换算出世界位置后拆解。
     * 找不到方块则无操作返回 {@code false}。
     */
    public static boolean disassembleInPlace(final Level level, final SubLevel subLevel) {
        // The plot position found here serves both as the disassembly anchor and as the point
        // mapped into the world.
        final BlockPos local = findAnyBlock(level, subLevel);
        if (local == null) {
            return false;
        }
        // The block centre is transformed by the logical pose and then floored per axis; for
        // example, 12.7 becomes 12 and -0.3 becomes -1.
        final BlockPos world = BlockPos.containing(
            subLevel.logicalPose().transformPosition(Vec3.atCenterOf(local))
        );
        // There is no extra rotation, and the disassembly sound is played.
        disassemble(level, subLevel, local, world, Rotation.NONE, true);
        return true;
    }
}
