/*
 * Converts block positions and facing directions into global world coordinates. It looks up the
 * sub-level that holds the block and transforms through it. Delivery range checks and launch
 * aiming use these helpers, so blocks on moving sub-levels are measured in one shared space.
 */
package org.alrolio.clockwork.content.logistics.solid.delivery;

import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.alrolio.clockwork.content.curiosities.sensor.SensorSubLevels;

public final class DeliverySpace {
    private DeliverySpace() {
    }

    public static Vec3 center(Level level, BlockPos pos) {
        SubLevel subLevel = SensorSubLevels.containing(level, pos);
        // The block centre is transformed as a point, so the sub-level's position and rotation
        // both apply.
        Vector3d world = SensorSubLevels.toGlobal(subLevel, Vec3.atCenterOf(pos), new Vector3d());
        return new Vec3(world.x, world.y, world.z);
    }

    /**
     * Only the direction's unit step vector is transformed, so the result carries rotation but not
     * the sub-level's position.
     */
    public static Vec3 direction(Level level, BlockPos pos, Direction dir) {
        SubLevel subLevel = SensorSubLevels.containing(level, pos);
        Vector3d world = SensorSubLevels.toGlobalDirection(
                subLevel,
                new Vector3d(dir.getStepX(), dir.getStepY(), dir.getStepZ()),
                new Vector3d()
        );
        return new Vec3(world.x, world.y, world.z);
    }
}
