/*
 * Builds a meteor in the world out of metaballs: one ball at the centre plus randomly offset
 * balls, whose summed inverse-square field is sampled over their padded bounding box. At each
 * position the field is compared with a threshold nudged by Perlin noise to choose an ore core, a
 * nyx shell with occasional charged nyx, or nothing. Blocks are written straight into their
 * chunks, and the placed positions are returned in scan order.
 */
package org.alrolio.clockwork.content.curiosities.meteor;

import dev.ryanhcode.sable.companion.math.BoundingBox3i;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.synth.PerlinNoise;

import org.alrolio.clockwork.index.CWBlocks;

public final class MeteorGenerator {

    /**
     * Scales block coordinates before noise sampling, so one noise unit spans four blocks.
     */
    private static final double RESOLUTION = 0.25;
    /**
     * The core needs a field above threshold / 0.5, twice the shell cutoff.
     */
    private static final double METEOR_DENSITY = 0.5;
    private static final float CHARGED_NYX_CHANCE = 0.08f;

    private MeteorGenerator() {
    }

    public static List<BlockPos> generate(
            final ServerLevel level,
            final BlockPos center,
            final double threshold,
            final int maxDistance,
            final int metaBallsCount) {
        final PerlinNoise noise =
                PerlinNoise.create(RandomSource.create(level.getSeed()), IntStream.of(1, 1));

        final RandomSource random = level.getRandom();
        final List<BlockPos> balls = new ArrayList<>();

        balls.add(center);
        for (int i = 1; i < metaBallsCount; i++) {
            balls.add(randomizedPos(random, center, maxDistance));
        }

        final BoundingBox3i bounds = BoundingBox3i.from(balls);

        // Widens the scan past the ball centres so the shell around the outer balls fits;
        // threshold 0.035 gives (int)(0.5 / 0.035) = 14 blocks of padding.
        final int padding = (int) (METEOR_DENSITY / threshold);

        final List<BlockPos> placed = new ArrayList<>();

        for (int x = bounds.minX - padding; x <= bounds.maxX + padding; x++) {
            for (int y = bounds.minY - padding; y <= bounds.maxY + padding; y++) {
                for (int z = bounds.minZ - padding; z <= bounds.maxZ + padding; z++) {
                    final BlockPos pos = new BlockPos(x, y, z);
                    // Noise divided by 500 shifts the cutoff only slightly: a noise value of 0.5
                    // lowers 0.035 to 0.034.
                    final double perturbed =
                            threshold
                                    - noise.getValue(x * RESOLUTION, y * RESOLUTION, z * RESOLUTION)
                                    / 500;
                    final double field = metaBall(balls, pos);

                    final BlockState state = chooseState(level, pos, field, perturbed);

                    if (state != null && !level.isOutsideBuildHeight(pos)) {
                        // Sets the state on the chunk directly instead of through Level.setBlock,
                        // and only after the build-height check above.
                        level.getChunkAt(pos).setBlockState(pos, state, false);
                        placed.add(pos);
                    }
                }
            }
        }

        return placed;
    }

    private static BlockState chooseState(
            final ServerLevel level, final BlockPos pos, final double field, final double threshold) {
        // With threshold 0.035, a field above 0.07 gives core ore (within about 3.8 blocks of a
        // lone ball), and a field between 0.035 and 0.07 gives the shell (out to about 5.3
        // blocks).
        if (field > threshold / METEOR_DENSITY) {
            return CWBlocks.WANDERLITE_NYX_ORE.get().defaultBlockState();
        } else if (field > threshold) {
            // About 8% of shell blocks, drawn from the level's random, become charged nyx.
            if (level.getRandom().nextFloat() < CHARGED_NYX_CHANCE) {
                return CWBlocks.CHARGED_NYX.get().defaultBlockState();
            }
            return CWBlocks.NYX.get().defaultBlockState();
        }
        return null;
    }

    private static BlockPos randomizedPos(
            final RandomSource random, final BlockPos center, final int maxDistance) {
        // Each axis offset is uniform in [-maxDistance, maxDistance]: with maxDistance 10 this is
        // nextInt(21) - 10, from -10 to 10.
        return center.offset(
                random.nextInt(maxDistance * 2 + 1) - maxDistance,
                random.nextInt(maxDistance * 2 + 1) - maxDistance,
                random.nextInt(maxDistance * 2 + 1) - maxDistance);
    }

    private static double metaBall(final List<BlockPos> balls, final BlockPos pos) {
        double sigma = 0;
        for (final BlockPos ball : balls) {
            // Squared distance is clamped to at least 1, so a ball's own position adds 1 rather
            // than dividing by zero.
            sigma += 1 / Math.max(1, ball.distSqr(pos));
        }
        return sigma;
    }
}
