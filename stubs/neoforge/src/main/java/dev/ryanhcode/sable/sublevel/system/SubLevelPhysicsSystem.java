// Stand-in for Sable: runs the physics of one server level, in a few steps per game tick.
package dev.ryanhcode.sable.sublevel.system;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.block.BlockEntitySubLevelReactionWheel;
import dev.ryanhcode.sable.api.block.BlockSubLevelLiftProvider;
import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.api.physics.force.QueuedForceGroup;
import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.platform.SableEventPlatform;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public class SubLevelPhysicsSystem {

    public static final int SUBSTEPS = 4;
    public static final double TICK_SECONDS = 0.05;
    /** A reaction wheel counts as one block spinning about its own centre: m/6. */
    private static final double WHEEL_INERTIA = MassData.BLOCK_MASS / 6.0;

    private final ServerSubLevelContainer container;
    private final PhysicsPipeline pipeline = new PhysicsPipeline();
    private boolean paused;
    private double partialPhysicsTick;

    public SubLevelPhysicsSystem(ServerSubLevelContainer container) {
        this.container = container;
    }

    /** The server level's physics, or null for any other level. */
    @Nullable
    public static SubLevelPhysicsSystem get(Level level) {
        return level instanceof ServerLevel server ? SubLevelContainer.getContainer(server).physicsSystem() : null;
    }

    public ServerLevel getLevel() {
        return container.getLevel();
    }

    public PhysicsPipeline getPipeline() {
        return pipeline;
    }

    /** How far the current step is through the game tick, from just above 0 up to 1. */
    public double getPartialPhysicsTick() {
        return partialPhysicsTick;
    }

    public boolean getPaused() {
        return paused;
    }

    /** While paused, game ticks run no physics steps. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void tick() {
        if (paused) {
            return;
        }
        for (ServerSubLevel subLevel : container.getServerSubLevels()) {
            subLevel.getQueuedForceGroups().forEach(QueuedForceGroup::clearRecorded);
        }
        double dt = TICK_SECONDS / SUBSTEPS;
        for (int step = 0; step < SUBSTEPS; step++) {
            partialPhysicsTick = (step + 1) / (double) SUBSTEPS;
            List<ServerSubLevel> bodies = new ArrayList<>();
            for (ServerSubLevel subLevel : container.getServerSubLevels()) {
                if (subLevel.isRemoved() || subLevel.getMassTracker().isInvalid()) {
                    continue;
                }
                bodies.add(subLevel);
                tickActors(subLevel, dt);
            }
            SableEventPlatform.INSTANCE.firePhysicsTick(this, dt);
            pipeline.step(bodies, dt);
        }
    }

    /** Block entity actors, reaction wheels and lift blocks of one sub-level act for one step. */
    private void tickActors(ServerSubLevel subLevel, double dt) {
        for (BlockEntity blockEntity : subLevel.getPlot().getBlockEntities()) {
            if (blockEntity instanceof BlockEntitySubLevelActor actor) {
                actor.sable$physicsTick(subLevel, subLevel.getRigidBody(), dt);
            }
            if (blockEntity instanceof BlockEntitySubLevelReactionWheel wheel) {
                spinWheel(subLevel, blockEntity.getBlockPos(), wheel);
            }
        }
        Vector3dc linearVelocity = subLevel.getRigidBody().linearVelocity();
        Vector3dc angularVelocity = subLevel.getRigidBody().angularVelocity();
        Map<Direction, List<BlockSubLevelLiftProvider.LiftProviderContext>> byNormal = new EnumMap<>(Direction.class);
        Map<BlockSubLevelLiftProvider.LiftProviderContext, BlockSubLevelLiftProvider> providers = new LinkedHashMap<>();
        for (BlockPos pos : subLevel.getPlot().getBlocks()) {
            BlockState state = subLevel.getLevel().getBlockState(pos);
            if (state.getBlock() instanceof BlockSubLevelLiftProvider provider) {
                BlockSubLevelLiftProvider.LiftProviderContext context =
                        new BlockSubLevelLiftProvider.LiftProviderContext(pos, state, provider.liftAxis(state));
                byNormal.computeIfAbsent(provider.sable$getNormal(state), normal -> new ArrayList<>()).add(context);
                providers.put(context, provider);
            }
        }
        Vector3d linearImpulse = new Vector3d();
        Vector3d angularImpulse = new Vector3d();
        byNormal.forEach((normal, members) -> {
            BlockSubLevelLiftProvider.LiftProviderGroup group = new BlockSubLevelLiftProvider.LiftProviderGroup(normal, members);
            for (BlockSubLevelLiftProvider.LiftProviderContext context : members) {
                providers.get(context).sable$contributeLiftAndDrag(context, subLevel, null, dt, linearVelocity,
                        angularVelocity, linearImpulse, angularImpulse, group);
            }
        });
        if (linearImpulse.lengthSquared() > 0.0 || angularImpulse.lengthSquared() > 0.0) {
            PhysicsPipeline.applyImpulse(subLevel, linearImpulse, angularImpulse);
            subLevel.getRigidBody().wakeUp();
        }
    }

    /** A change of the wheel's spin turns the body the other way, so angular momentum is kept. */
    private static void spinWheel(ServerSubLevel subLevel, BlockPos pos, BlockEntitySubLevelReactionWheel wheel) {
        Vector3d spin = new Vector3d();
        wheel.sable$getAngularVelocity(spin);
        Map<BlockPos, Vector3d> last = subLevel.wheelVelocities();
        Vector3d previous = last.put(pos, spin);
        if (previous == null || !spin.isFinite()) {
            return;
        }
        Vector3d reaction = new Vector3d(previous).sub(spin).mul(WHEEL_INERTIA);
        if (reaction.lengthSquared() > 0.0) {
            PhysicsPipeline.applyImpulse(subLevel, new Vector3d(), reaction);
            subLevel.getRigidBody().wakeUp();
        }
    }
}
