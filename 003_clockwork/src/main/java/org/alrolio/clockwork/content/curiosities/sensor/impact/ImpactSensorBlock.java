package org.alrolio.clockwork.content.curiosities.sensor.impact;

import com.mojang.serialization.MapCodec;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3d;
import org.alrolio.clockwork.content.curiosities.sensor.SensorBlockBase;
import org.alrolio.clockwork.content.curiosities.sensor.SensorSubLevels;

/**
 * Fires when its sub-level is stopped short along the sensor's facing: between two samples, the
 * speed lost in that direction (blocks per second) becomes the signal, so a hit on the front gives
 * a pulse as strong as the impact. Gentle braking below {@link #MIN_IMPACT_SPEED} is ignored.
 */
public class ImpactSensorBlock extends SensorBlockBase {

    public static final MapCodec<ImpactSensorBlock> CODEC = simpleCodec(ImpactSensorBlock::new);

    /** About twice what gravity adds over one sample (two ticks), so free fall alone never fires it. */
    private static final double MIN_IMPACT_SPEED = 2.0;

    /**
     * The sub-level velocity each sensor saw at its last sample. The block has no block entity,
     * so it is kept here, per sub-level, and goes with the sub-level.
     */
    private static final Map<SubLevel, Map<BlockPos, Vector3d>> LAST_VELOCITIES = new WeakHashMap<>();

    public ImpactSensorBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    public int updatePower(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
        final SubLevel subLevel = SensorSubLevels.containing(level, pos);
        // Only a moving body can be stopped.
        if (!(subLevel instanceof final ServerSubLevel body)) {
            return 0;
        }
        final Vector3d velocity = body.getRigidBody().getLinearVelocity(new Vector3d());
        final Vector3d previous = LAST_VELOCITIES.computeIfAbsent(subLevel, key -> new HashMap<>())
            .put(pos.immutable(), new Vector3d(velocity));
        if (previous == null) {
            return 0;
        }
        final Direction facing = state.getValue(FACING);
        final Vector3d front = SensorSubLevels.toGlobalDirection(subLevel,
            new Vector3d(facing.getStepX(), facing.getStepY(), facing.getStepZ()), new Vector3d());
        // Positive when the body moved less toward the front than before.
        final double lost = previous.sub(velocity).dot(front);
        if (lost < MIN_IMPACT_SPEED) {
            return 0;
        }
        return Mth.clamp((int) Math.round(lost), 1, 15);
    }

    @Override
    protected void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState,
                            final boolean movedByPiston) {
        // A new sensor at this place starts without an old reading.
        if (!newState.is(this)) {
            final SubLevel subLevel = SensorSubLevels.containing(level, pos);
            final Map<BlockPos, Vector3d> readings = subLevel == null ? null : LAST_VELOCITIES.get(subLevel);
            if (readings != null) {
                readings.remove(pos);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
