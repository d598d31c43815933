// Stand-in for Sable: the region of the level that holds one sub-level's blocks.
package dev.ryanhcode.sable.sublevel.plot;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Plots are square columns of {@link #SIZE} blocks laid in a row far out on the x axis, so they never meet
 * the world or each other. Blocks are looked for only inside the box that assembly has filled.
 */
public class LevelPlot {

    public static final int SIZE = 1024;
    public static final int ORIGIN_X = 8_000_000;
    public static final int ORIGIN_Z = 8_000_000;

    private final Level level;
    private final int index;
    @Nullable
    private BoundingBox3i filled;
    private List<BlockPos> blocks = List.of();

    public LevelPlot(Level level, int index) {
        this.level = level;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int minBlockX() {
        return ORIGIN_X + index * SIZE;
    }

    public int minBlockZ() {
        return ORIGIN_Z;
    }

    /** The plot index whose column holds pos, or -1 outside every plot. */
    public static int indexAt(BlockPos pos) {
        if (pos.getX() < ORIGIN_X || pos.getZ() < ORIGIN_Z || pos.getZ() >= ORIGIN_Z + SIZE) {
            return -1;
        }
        return (pos.getX() - ORIGIN_X) / SIZE;
    }

    public boolean contains(BlockPos pos) {
        return indexAt(pos) == index;
    }

    /** Widens the searched box to hold pos. */
    public void include(BlockPos pos) {
        if (filled == null) {
            filled = new BoundingBox3i(pos.getX(), pos.getY(), pos.getZ(), pos.getX(), pos.getY(), pos.getZ());
        } else {
            filled.include(pos.getX(), pos.getY(), pos.getZ());
        }
    }

    /** Looks up the non-air blocks again and keeps the list for {@link #getBlocks()}. */
    public List<BlockPos> scanBlocks() {
        List<BlockPos> found = new ArrayList<>();
        if (filled != null) {
            for (int x = filled.minX; x <= filled.maxX; x++) {
                for (int y = filled.minY; y <= filled.maxY; y++) {
                    for (int z = filled.minZ; z <= filled.maxZ; z++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        if (!level.getBlockState(pos).isAir()) {
                            found.add(pos);
                        }
                    }
                }
            }
        }
        blocks = found;
        return found;
    }

    /** The blocks found by the last scan. */
    public List<BlockPos> getBlocks() {
        return blocks;
    }

    /** Every chunk column that the filled box touches, with the box of its blocks or EMPTY. */
    public List<PlotChunkHolder> getLoadedChunks() {
        Map<ChunkPos, BoundingBox3i> boxes = new LinkedHashMap<>();
        if (filled != null) {
            for (int cx = filled.minX >> 4; cx <= filled.maxX >> 4; cx++) {
                for (int cz = filled.minZ >> 4; cz <= filled.maxZ >> 4; cz++) {
                    boxes.put(new ChunkPos(cx, cz), null);
                }
            }
        }
        for (BlockPos pos : scanBlocks()) {
            ChunkPos chunk = new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4);
            int x = pos.getX() & 15;
            int z = pos.getZ() & 15;
            BoundingBox3i box = boxes.get(chunk);
            if (box == null) {
                boxes.put(chunk, new BoundingBox3i(x, pos.getY(), z, x, pos.getY(), z));
            } else {
                box.include(x, pos.getY(), z);
            }
        }
        List<PlotChunkHolder> holders = new ArrayList<>();
        boxes.forEach((chunk, box) -> holders.add(new PlotChunkHolder(chunk, box == null ? BoundingBox3i.EMPTY : box)));
        return holders;
    }

    /** The live block entities in the plot that take part in physics, in position order. */
    public List<BlockEntitySubLevelActor> getBlockEntityActors() {
        List<BlockEntitySubLevelActor> actors = new ArrayList<>();
        for (BlockEntity blockEntity : getBlockEntities()) {
            if (blockEntity instanceof BlockEntitySubLevelActor actor) {
                actors.add(actor);
            }
        }
        return actors;
    }

    public List<BlockEntity> getBlockEntities() {
        List<BlockEntity> found = new ArrayList<>();
        for (BlockEntity blockEntity : level.blockEntities()) {
            if (!blockEntity.isRemoved() && contains(blockEntity.getBlockPos())) {
                found.add(blockEntity);
            }
        }
        found.sort(Comparator.comparingLong(blockEntity -> blockEntity.getBlockPos().asLong()));
        return found;
    }
}
