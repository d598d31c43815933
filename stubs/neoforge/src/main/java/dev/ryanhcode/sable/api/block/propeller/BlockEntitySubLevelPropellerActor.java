// Stand-in for Sable: a physics actor whose propeller pushes the sub-level it is on.
package dev.ryanhcode.sable.api.block.propeller;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.force.ForceGroups;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.joml.Vector3d;

public interface BlockEntitySubLevelPropellerActor extends BlockEntitySubLevelActor {

    BlockEntityPropeller getPropeller();

    /** Queues the thrust of an active propeller at the block's centre, as propulsion. */
    @Override
    default void sable$physicsTick(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep) {
        BlockEntityPropeller propeller = getPropeller();
        if (!propeller.isActive()) {
            return;
        }
        Direction direction = propeller.getBlockDirection();
        BlockPos pos = ((BlockEntity) this).getBlockPos();
        Vector3d impulse = new Vector3d(direction.getStepX(), direction.getStepY(), direction.getStepZ())
                .mul(propeller.getThrust() * timeStep);
        subLevel.getOrCreateQueuedForceGroup(ForceGroups.PROPULSION.get())
                .applyAndRecordPointForce(new Vector3d(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), impulse);
    }
}
