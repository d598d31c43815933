// Stand-in for Sable: a block that gives lift and drag to the sub-level it is on.
package dev.ryanhcode.sable.api.block;

import java.util.List;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public interface BlockSubLevelLiftProvider {

    /** One lift block: its plot position, its state and its {@link #liftAxis} in the sub-level's frame. */
    record LiftProviderContext(BlockPos pos, BlockState state, Vec3 dir) {
    }

    /** The lift blocks of one sub-level that share a {@link #sable$getNormal}, in this step. */
    record LiftProviderGroup(Direction normal, List<LiftProviderContext> members) {
    }

    Direction sable$getNormal(BlockState state);

    /** The axis the block's surface faces, in the sub-level's frame. */
    default Vec3 liftAxis(BlockState state) {
        return Vec3.atLowerCornerOf(sable$getNormal(state).getNormal());
    }

    /**
     * Adds this block's impulses for one step to {@code linearImpulse} and {@code angularImpulse}, in the
     * sub-level's frame. Velocities are the body's, in world space. {@code localPose} places the block
     * inside the sub-level, or is null when it sits there unmoved.
     */
    void sable$contributeLiftAndDrag(LiftProviderContext ctx, ServerSubLevel subLevel, @Nullable Pose3d localPose,
                                     double timeStep, Vector3dc linearVelocity, Vector3dc angularVelocity,
                                     Vector3d linearImpulse, Vector3d angularImpulse, LiftProviderGroup group);
}
