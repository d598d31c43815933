// Stand-in for Minecraft: a block's shape, kept as a union of boxes in block-local coordinates.
package net.minecraft.world.phys.shapes;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {

    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public AABB bounds() {
        if (boxes.isEmpty()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        return boxes.stream().reduce(AABB::minmax).get();
    }

    public VoxelShape move(double x, double y, double z) {
        return new VoxelShape(boxes.stream().map(box -> box.move(x, y, z)).toList());
    }

    /** The nearest hit of the segment on this shape placed at pos. */
    @Nullable
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        BlockHitResult best = null;
        double bestDistance = Double.POSITIVE_INFINITY;
        for (AABB box : boxes) {
            AABB placed = box.move(pos.getX(), pos.getY(), pos.getZ());
            Optional<Vec3> hit = placed.clip(from, to);
            if (hit.isPresent() && hit.get().distanceToSqr(from) < bestDistance) {
                bestDistance = hit.get().distanceToSqr(from);
                // A segment starting inside a box gets its start point, and a face taken from the
                // start's offset to the box centre. Minecraft reports a point just past the start
                // and the face opposite the travel direction.
                best = new BlockHitResult(hit.get(), faceOf(placed, hit.get(), from), pos, placed.contains(from));
            }
        }
        return best;
    }

    private static Direction faceOf(AABB box, Vec3 hit, Vec3 from) {
        double eps = 1.0E-7;
        if (Math.abs(hit.x - box.minX) < eps && from.x <= box.minX) return Direction.WEST;
        if (Math.abs(hit.x - box.maxX) < eps && from.x >= box.maxX) return Direction.EAST;
        if (Math.abs(hit.y - box.minY) < eps && from.y <= box.minY) return Direction.DOWN;
        if (Math.abs(hit.y - box.maxY) < eps && from.y >= box.maxY) return Direction.UP;
        if (Math.abs(hit.z - box.minZ) < eps && from.z <= box.minZ) return Direction.NORTH;
        if (Math.abs(hit.z - box.maxZ) < eps && from.z >= box.maxZ) return Direction.SOUTH;
        return Direction.getNearest(from.subtract(box.getCenter()));
    }
}
