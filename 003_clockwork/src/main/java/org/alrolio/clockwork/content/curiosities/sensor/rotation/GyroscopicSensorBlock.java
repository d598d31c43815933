package org.alrolio.clockwork.content.curiosities.sensor.rotation;

import com.mojang.serialization.MapCodec;

import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3d;
import org.alrolio.clockwork.content.curiosities.sensor.SensorBlockBase;
import org.alrolio.clockwork.content.curiosities.sensor.SensorSubLevels;

/**
 * Emits a signal from how far its sub-level has tilted the sensor's facing away from the world
 * direction it names: 0 while the facing still points that way, 15 at a quarter turn or more.
 * Turning about the facing itself does not count, so the facing picks the axis that is watched.
 */
public class GyroscopicSensorBlock extends SensorBlockBase {

    public static final MapCodec<GyroscopicSensorBlock> CODEC = simpleCodec(GyroscopicSensorBlock::new);

    private static final double FULL_SIGNAL_ANGLE = Math.PI / 2;

    public GyroscopicSensorBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    public int updatePower(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
        final SubLevel subLevel = SensorSubLevels.containing(level, pos);
        // A sensor in the world itself never tilts.
        if (subLevel == null) {
            return 0;
        }
        final Direction facing = state.getValue(FACING);
        final Vector3d local = new Vector3d(facing.getStepX(), facing.getStepY(), facing.getStepZ());
        // The world direction the facing names, seen from the sub-level; the angle between it and
        // the facing is the tilt of that axis.
        final Vector3d worldInLocal = SensorSubLevels.toLocalDirection(subLevel, local, new Vector3d());
        final double tilt = local.angle(worldInLocal);
        return Mth.clamp((int) Math.round(tilt / FULL_SIGNAL_ANGLE * 15), 0, 15);
    }
}
