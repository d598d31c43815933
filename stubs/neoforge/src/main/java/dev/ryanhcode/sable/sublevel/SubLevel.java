// Stand-in for Sable: a sub-level, a group of blocks that moves as one body with its own pose.
package dev.ryanhcode.sable.sublevel;

import java.util.UUID;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import net.minecraft.world.level.Level;

/**
 * The blocks live in the sub-level's plot, a far region of the same level, so block entities inside tick
 * with the level; the pose maps plot positions to where the body is in the world.
 */
public abstract class SubLevel {

    private final UUID uniqueId;
    private final LevelPlot plot;
    private final Pose3d pose = new Pose3d();
    private boolean removed;

    protected SubLevel(UUID uniqueId, LevelPlot plot) {
        this.uniqueId = uniqueId;
        this.plot = plot;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public LevelPlot getPlot() {
        return plot;
    }

    public abstract Level getLevel();

    /** The pose that physics works with; changed in place as the body moves. */
    public Pose3d logicalPose() {
        return pose;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void markRemoved() {
        removed = true;
    }
}
