// Stand-in for Sable: the server side of a sub-level, with mass, rigid body and queued forces.
package dev.ryanhcode.sable.sublevel;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import dev.ryanhcode.sable.api.physics.force.ForceGroup;
import dev.ryanhcode.sable.api.physics.force.QueuedForceGroup;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.joml.Vector3d;

public class ServerSubLevel extends SubLevel {

    private final ServerLevel level;
    private final MassData mass = new MassData();
    private final RigidBodyHandle rigidBody = new RigidBodyHandle();
    private final Map<ForceGroup, QueuedForceGroup> queuedForces = new LinkedHashMap<>();
    /** Last angular velocity seen of each reaction wheel, by position, in the sub-level's frame. */
    private final Map<BlockPos, Vector3d> wheelVelocities = new LinkedHashMap<>();

    public ServerSubLevel(ServerLevel level, UUID uniqueId, LevelPlot plot) {
        super(uniqueId, plot);
        this.level = level;
    }

    @Override
    public ServerLevel getLevel() {
        return level;
    }

    /** The mass the rigid body moves with; the stand-in merges no other bodies into it. */
    public MassData getMassTracker() {
        return mass;
    }

    /** The mass of this sub-level's own blocks. */
    public MassData getSelfMassTracker() {
        return mass;
    }

    public RigidBodyHandle getRigidBody() {
        return rigidBody;
    }

    public QueuedForceGroup getOrCreateQueuedForceGroup(ForceGroup group) {
        return queuedForces.computeIfAbsent(group, key -> new QueuedForceGroup(key, mass));
    }

    public Collection<QueuedForceGroup> getQueuedForceGroups() {
        return queuedForces.values();
    }

    public Map<BlockPos, Vector3d> wheelVelocities() {
        return wheelVelocities;
    }

    /**
     * Counts the plot's blocks again. The rotation point follows the new centre of mass and the position
     * moves with it, so the blocks stay where they are in the world.
     */
    public void refreshMass() {
        mass.compute(getPlot().scanBlocks());
        if (mass.isInvalid()) {
            return;
        }
        Vector3d worldCenter = logicalPose().transformPosition(mass.getCenterOfMass(), new Vector3d());
        logicalPose().rotationPoint().set(mass.getCenterOfMass());
        logicalPose().position().set(worldCenter);
    }
}
