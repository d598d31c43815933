package org.alrolio.clockwork.content.curiosities.sensor.distance;

import com.mojang.serialization.MapCodec;

import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.alrolio.clockwork.content.curiosities.sensor.CWSensorsIndex;
import org.alrolio.clockwork.content.curiosities.sensor.SensorBlockBase;
import org.alrolio.clockwork.content.curiosities.sensor.SensorSubLevels;

/**
 * Casts a ray along its facing direction and emits a redstone signal from the
 * distance to the first block hit, or 15 when nothing is hit within range.
 */
public class DistanceSensorBlock extends SensorBlockBase {

    public static final MapCodec<DistanceSensorBlock> CODEC = simpleCodec(DistanceSensorBlock::new);

    /**
     * The range setting runs from 1 to 4. Each step adds 16 blocks of reach and also divides the
     * measured distance.
     */
    public static final IntegerProperty MAX_DISTANCE = IntegerProperty.create("max_distance", 1, 4);

    /** Upper bound on the number of lenses a ray passes through. */
    private static final int MAX_LENS_PASSES = 32;

    public DistanceSensorBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultSensorState().setValue(MAX_DISTANCE, 1));
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(MAX_DISTANCE);
    }

    @Override
    protected BlockState cycleSettingWithScrewdriver(final BlockState state) {
        final int current = state.getValue(MAX_DISTANCE);
        // Cycles through 1, 2, 3, 4 and back to 1.
        return state.setValue(MAX_DISTANCE, current >= 4 ? 1 : current + 1);
    }

    /**
     * Casts the distance ray, extending it through any sensor lenses in its
     * path. Blue stained glass makes {@link ClipContext.Fluid#WATER water}
     * visible to the trace and red stained glass makes
     * {@link ClipContext.Fluid#ANY every} fluid visible. See
     * {@link CWSensorsIndex#SENSOR_LENS}.
     */
    @Override
    public int updatePower(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
        final Direction facing = state.getValue(FACING);

        final BlockState adjacent = level.getBlockState(pos.relative(facing));
        final boolean hasAdjacentLens = adjacent.is(CWSensorsIndex.SENSOR_LENS);
        // Coloured glass directly in front enables fluid detection from the very first pass.
        boolean spotWater = adjacent.is(Blocks.BLUE_STAINED_GLASS);
        boolean spotAllFluids = adjacent.is(Blocks.RED_STAINED_GLASS);

        // A view-blocking block right in front of the sensor blinds it.
        if (!adjacent.isAir() && adjacent.isViewBlocking(level, pos)) {
            return 0;
        }

        final SubLevel subLevel = SensorSubLevels.containing(level, pos);

        // With an adjacent lens the ray starts past it and reaches one block further.
        final int offset = hasAdjacentLens ? 1 : 0;

        final int maxDistance = state.getValue(MAX_DISTANCE);
        // Example: a setting of 1 gives 15 blocks, or 16 with an adjacent lens; a setting of 4
        // gives 63.
        final double range = maxDistance * 16.0 - 1.0 + offset;

        // The clip runs in world space, so the start point and direction are
        // transformed out of the sensor's sub-level.
        final Vec3 normal = Vec3.atLowerCornerOf(facing.getNormal());
        final Vector3dc worldNormal =
                SensorSubLevels.toGlobalDirection(subLevel, new Vector3d(normal.x, normal.y, normal.z), new Vector3d());
        // An offset of 0.5 starts the ray on the sensor's front face. With a lens it starts 1.5
        // out, at the far face of that lens.
        final Vec3 refLocal = Vec3.atCenterOf(pos).add(normal.scale(0.5 + offset));
        final Vector3d refWorld = SensorSubLevels.toGlobal(subLevel, refLocal, new Vector3d());

        // Caps the lens chain so the loop always ends. After 32 lenses the sensor outputs 0.
        for (int pass = 0; pass < MAX_LENS_PASSES; pass++) {
            // Every pass reaches the full range again from the current start, so each lens extends
            // the total reach.
            final Vector3d targetWorld = new Vector3d(refWorld).fma(range, worldNormal);
            // The fluid mode is recomputed on each pass because a lens may have just enabled
            // fluids. ANY takes precedence over WATER.
            final ClipContext.Fluid fluid = spotAllFluids ? ClipContext.Fluid.ANY
                    : spotWater ? ClipContext.Fluid.WATER : ClipContext.Fluid.NONE;

            final BlockHitResult hit = level.clip(new ClipContext(
                    toVec(refWorld),
                    toVec(targetWorld),
                    ClipContext.Block.COLLIDER,
                    fluid,
                    (Entity) null
            ));

            if (hit.getType() == HitResult.Type.MISS) {
                // Seeing nothing gives full power.
                return 15;
            }

            final BlockState hitState = level.getBlockState(hit.getBlockPos());
            if (!hitState.is(CWSensorsIndex.SENSOR_LENS)) {
                // Distance is measured from the current start point, which is the last lens
                // passed, not the sensor itself. Example: at setting 2, a hit 20 blocks away gives
                // 20 / 2 = 10.
                final double distance = refWorld.distance(hit.getLocation().x, hit.getLocation().y, hit.getLocation().z);
                // The clamp matters at the top of the range. At setting 4 with a lens, 64 / 4 = 16
                // is clamped to 15.
                return Mth.clamp((int) (distance / maxDistance), 0, 15);
            }

            // A coloured lens makes fluids visible for the rest of the ray:
            // blue for water, red for any fluid.
            if (hitState.is(Blocks.BLUE_STAINED_GLASS)) {
                spotWater = true;
            } else if (hitState.is(Blocks.RED_STAINED_GLASS)) {
                spotAllFluids = true;
            }
            // Continue from one block past the lens hit point.
            refWorld.set(hit.getLocation().x, hit.getLocation().y, hit.getLocation().z).fma(1.0, worldNormal);
        }
        return 0;
    }

    private static Vec3 toVec(final Vector3d v) {
        return new Vec3(v.x, v.y, v.z);
    }
}
