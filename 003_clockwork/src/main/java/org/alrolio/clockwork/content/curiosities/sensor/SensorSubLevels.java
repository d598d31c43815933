/*
 * Converts points and directions between a sub-level's local space and world space, using the
 * logical pose of the sub-level. Callers look up the sub-level once with containing, then pass it,
 * possibly null, to the transforms. Each transform writes into the dest vector it is given and
 * returns it.
 */
package org.alrolio.clockwork.content.curiosities.sensor;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.JOMLConversion;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class SensorSubLevels {

    private SensorSubLevels() {
    }

    @Nullable
    public static SubLevel containing(final Level level, final BlockPos pos) {
        // Returns null for a position in no sub-level, and the transforms below treat that as
        // plain world space.
        return Sable.HELPER.getContaining(level, pos);
    }

    /**
     * Maps a block-local point to world space. For a world-located position (no
     * containing sub-level) local and world coincide.
     */
    public static Vector3d toGlobal(@Nullable final SubLevel subLevel, final Vec3 local, final Vector3d dest) {
        final Vector3d joml = JOMLConversion.toJOML(local);
        if (subLevel == null) {
            return dest.set(joml);
        }
        // transformPosition applies the whole pose, including translation, because this is a point
        // and not a direction.
        return subLevel.logicalPose().transformPosition(joml, dest);
    }

    /**
     * Maps a world-space direction into sub-level-local space, normalized.
     */
    public static Vector3d toLocalDirection(@Nullable final SubLevel subLevel, final Vector3dc worldDirection, final Vector3d dest) {
        if (subLevel == null) {
            return dest.set(worldDirection).normalize();
        }
        // The inverse normal transform takes a world direction back into the sub-level's frame,
        // and the result is then made unit length.
        return subLevel.logicalPose().transformNormalInverse(worldDirection, dest).normalize();
    }

    /**
     * Maps a sub-level-local direction into world space, normalized.
     */
    public static Vector3d toGlobalDirection(@Nullable final SubLevel subLevel, final Vector3dc localDirection, final Vector3d dest) {
        if (subLevel == null) {
            return dest.set(localDirection).normalize();
        }
        // transformNormal carries no translation, so the facing normal (0,0,1) becomes the same
        // rotated unit vector wherever the sub-level sits.
        return subLevel.logicalPose().transformNormal(localDirection, dest).normalize();
    }
}
