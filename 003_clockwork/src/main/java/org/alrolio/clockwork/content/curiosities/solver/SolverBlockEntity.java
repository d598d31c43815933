package org.alrolio.clockwork.content.curiosities.solver;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

/**
 * Server-side logic for the Solver.
 *
 * <p>The Solver is a block that emits a destruction beam in the direction the block's face points.
 * Every server tick, the block raycasts along its facing direction up to a fixed beam length. Any
 * non-air block struck along the way begins to crumble at a rate controlled by its explosion
 * resistance. Once a block's breaking progress reaches 100% it is destroyed and the process repeats.</p>
 *
 * <p>Beam origin and direction are transformed into world space through the containing Sable
 * sub-level, if there is one.</p>
 */
public class SolverBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {

    // --- beam behavior -----------------------------------------------------------------------

    /** Maximum distance the beam will travel before giving up, in blocks. */
    public static final double BEAM_LENGTH = 64.0;

    /** Distance from the block center to the beam origin along the facing direction. */
    public static final double BEAM_ORIGIN_OFFSET = 1.5;

    // --- state -------------------------------------------------------------------------------

    /** Breaking progress on the block currently being burned through, in [0, 1]. */
    private float destroyProgress;

    /**
     * Whether the last server tick's ray struck a non-air block. The tooltip reads this; resetBeam
     * does not clear it, so callers do.
     */
    private boolean hasTarget;

    /** How far out the beam currently reaches, in blocks. Synced to clients for rendering. */
    private double beamDistance = BEAM_LENGTH;

    /** The block the beam burned on the last server tick, or null if none is known yet. */
    @Nullable
    private BlockPos lastTarget;

    public SolverBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        // No behaviours needed — the Solver's behavior is fully self-contained.
    }

    // --- tick --------------------------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        // The beam logic runs only on the server. Clients get destroyProgress, hasTarget and
        // beamDistance through sendData.
        if (!(level instanceof ServerLevel serverLevel)) return;

        // A null sub-level means the block sits directly in the world, and both helpers below then
        // return local values unchanged.
        SubLevel subLevel = Sable.HELPER.getContaining(level, worldPosition);
        Vec3 worldFacing = worldFacing(subLevel);
        // The origin is 1.5 blocks from the centre along the facing. Facing east from x = 0, the
        // ray starts at x = 2.0, so the block directly in front is outside the ray.
        Vec3 origin = toWorld(subLevel, Vec3.atCenterOf(worldPosition))
                .add(worldFacing.scale(BEAM_ORIGIN_OFFSET));
        Vec3 end = origin.add(worldFacing.scale(BEAM_LENGTH));

        // The ray uses collision shapes, passes through fluids and has no entity context.
        BlockHitResult hit = serverLevel.clip(new ClipContext(
                origin,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                (Entity) null
        ));

        BlockPos target = hit.getType() == HitResult.Type.BLOCK ? hit.getBlockPos() : null;
        BlockState tState = target == null ? null : serverLevel.getBlockState(target);
        // A miss and an air hit are handled alike. Data is sent only on the tick the beam stops
        // showing, not on every idle tick.
        if (tState == null || tState.isAir()) {
            boolean wasShowingBeam = hasTarget || beamDistance != BEAM_LENGTH;
            resetBeam();
            hasTarget = false;
            if (wasShowingBeam) sendData();
            return;
        }

        hasTarget = true;
        if (lastTarget != null && !target.equals(lastTarget)) destroyProgress = 0;
        lastTarget = target;
        // This keeps the rendered beam length within [0, BEAM_LENGTH].
        beamDistance = Math.min(BEAM_LENGTH, origin.distanceTo(hit.getLocation()));

        // Tougher blocks (higher explosion resistance) take longer to burn through.
        float resistance = Math.max(tState.getBlock().getExplosionResistance(), 0.01f);
        // The per-tick gain is 2 / resistance, clamped to [0.2, 2]. At resistance 6, the gain is
        // 0.333 and the block breaks after 3 ticks. Resistance of 10 or more gives 0.2, or 5
        // ticks; resistance 1 or less breaks in one tick.
        destroyProgress += Mth.clamp(0.5f * (Math.abs(4.0f * Mth.clamp(1.0f / resistance, 0.1f, 1f))), 0f, 2f);
        destroyProgress = Mth.clamp(destroyProgress, 0, 1);
        serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH,
                target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5, 10,
                serverLevel.random.nextDouble() * 0.5,
                serverLevel.random.nextDouble() * 0.5,
                serverLevel.random.nextDouble() * 0.5,
                0.02);
        // Crack stage is destroyProgress × 10, for example 0.333 → 3.
        serverLevel.destroyBlockProgress(0, target, (int) (destroyProgress * 10));
        if (destroyProgress >= 1) {
            // The block drops its items and no entity is credited. 512 is the update recursion
            // limit passed to destroyBlock.
            serverLevel.destroyBlock(target, true, null, 512);
            // Progress restarts at zero so the next block in the beam's path starts fresh.
            destroyProgress = 0;
        }

        // While a target exists, state is sent every tick so client crack display and beam length
        // follow progress.
        sendData();
    }

    /**
     * This clears progress and restores the full-length beam, leaving hasTarget to the caller.
     */
    private void resetBeam() {
        destroyProgress = 0;
        beamDistance = BEAM_LENGTH;
    }

    private Vec3 worldFacing(@Nullable SubLevel subLevel) {
        // FACING gives a unit axis vector in the block's own frame.
        Vec3 localFacing = Vec3.atLowerCornerOf(getBlockState().getValue(SolverBlock.FACING).getNormal());
        if (subLevel == null) return localFacing;

        // transformNormal applies only the pose's rotation, so the direction is not shifted by the
        // sub-level's position.
        var direction = subLevel.logicalPose()
                .transformNormal(new Vector3d(localFacing.x, localFacing.y, localFacing.z), new Vector3d());
        return new Vec3(direction.x, direction.y, direction.z);
    }

    private Vec3 toWorld(@Nullable SubLevel subLevel, Vec3 localPosition) {
        if (subLevel == null) return localPosition;

        // transformPosition applies rotation and translation, mapping a sub-level point into world
        // space.
        var worldPosition = subLevel.logicalPose()
                .transformPosition(new Vector3d(localPosition.x, localPosition.y, localPosition.z), new Vector3d());
        return new Vec3(worldPosition.x, worldPosition.y, worldPosition.z);
    }

    /** Used by the Solver renderer to size the visible beam. */
    public double getBeamDistance() {
        return beamDistance;
    }

    // --- persistence -------------------------------------------------------------------------

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putFloat("DestroyProgress", destroyProgress);
        tag.putBoolean("HasTarget", hasTarget);
        tag.putDouble("BeamDistance", beamDistance);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        destroyProgress = tag.getFloat("DestroyProgress");
        hasTarget = tag.getBoolean("HasTarget");
        // If the tag has no BeamDistance, the full beam length is used.
        beamDistance = tag.contains("BeamDistance") ? tag.getDouble("BeamDistance") : BEAM_LENGTH;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.literal("Solver"));
        tooltip.add(Component.literal("  Beam length: " + (int) BEAM_LENGTH));
        tooltip.add(Component.literal(hasTarget
                ? "  Burn-through: " + Math.round(destroyProgress * 100) + "%"
                : "  No target"));
        return true;
    }
}
