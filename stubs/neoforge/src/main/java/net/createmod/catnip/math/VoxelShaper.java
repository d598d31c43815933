// Stand-in for Catnip (Create's library): one shape turned to each direction or axis.
package net.createmod.catnip.math;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class VoxelShaper {

    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);

    /** The shape given facing up, turned so that up points each way. */
    public static VoxelShaper forDirectional(VoxelShape shapeFacingUp) {
        VoxelShaper shaper = new VoxelShaper();
        for (Direction direction : Direction.values()) {
            shaper.shapes.put(direction, turn(shapeFacingUp, direction));
        }
        return shaper;
    }

    /** The shape given along Y, turned to lie along each axis (both directions of an axis agree). */
    public static VoxelShaper forAxis(VoxelShape shapeAlongY) {
        VoxelShaper shaper = new VoxelShaper();
        for (Direction direction : Direction.values()) {
            shaper.shapes.put(direction, turn(shapeAlongY, Direction.fromAxisAndDirection(direction.getAxis(),
                Direction.AxisDirection.POSITIVE)));
        }
        return shaper;
    }

    public VoxelShape get(Direction direction) {
        return shapes.get(direction);
    }

    public VoxelShape get(Direction.Axis axis) {
        return shapes.get(Direction.fromAxisAndDirection(axis, Direction.AxisDirection.POSITIVE));
    }

    private static VoxelShape turn(VoxelShape shape, Direction up) {
        VoxelShape result = Shapes.empty();
        for (AABB box : shape.toAabbs()) {
            Vec3 a = turn(new Vec3(box.minX, box.minY, box.minZ), up);
            Vec3 b = turn(new Vec3(box.maxX, box.maxY, box.maxZ), up);
            result = Shapes.or(result, Shapes.create(new AABB(a, b)));
        }
        return result;
    }

    /** A quarter or half turn about the block centre that carries up onto {@code up}. */
    private static Vec3 turn(Vec3 p, Direction up) {
        return switch (up) {
            case UP -> p;
            case DOWN -> new Vec3(p.x, 1 - p.y, 1 - p.z);
            case NORTH -> new Vec3(p.x, p.z, 1 - p.y);
            case SOUTH -> new Vec3(p.x, 1 - p.z, p.y);
            case EAST -> new Vec3(p.y, 1 - p.x, p.z);
            case WEST -> new Vec3(1 - p.y, p.x, p.z);
        };
    }
}
