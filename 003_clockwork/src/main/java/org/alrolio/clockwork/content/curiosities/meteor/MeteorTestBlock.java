/*
 * Placing this block on the server spawns a meteor 30 blocks above it. MeteorGenerator fills the
 * world with meteor blocks, and the filled positions are then assembled into a sub-level through
 * the assembly helper. CODEC builds the block from its properties alone.
 */
package org.alrolio.clockwork.content.curiosities.meteor;

import com.mojang.serialization.MapCodec;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class MeteorTestBlock extends Block {
    public static final MapCodec<MeteorTestBlock> CODEC = simpleCodec(MeteorTestBlock::new);

    private static final int SPAWN_HEIGHT_OFFSET = 30;
    /**
     * Generator inputs: a cutoff of 0.035 gives a lone ball a shell radius of about 5.3 blocks,
     * balls are offset up to 10 blocks per axis, and three balls are used in all, counting the
     * centre.
     */
    private static final double THRESHOLD = 0.035;
    private static final int MAX_DISTANCE = 10;
    private static final int META_BALLS = 3;

    public MeteorTestBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void onPlace(
            final BlockState state,
            final Level level,
            final BlockPos pos,
            final BlockState oldState,
            final boolean isMoving) {
        super.onPlace(state, level, pos, oldState, isMoving);

        // Skipped on the client and when the block is moved into place, so only a fresh
        // server-side placement spawns a meteor.
        if (level.isClientSide || isMoving) {
            return;
        }

        if (level instanceof final ServerLevel serverLevel) {
            spawnMeteor(serverLevel, pos.offset(0, SPAWN_HEIGHT_OFFSET, 0));
        }
    }

    /**
     * Returns null when nothing was placed, for example when every candidate position lies outside
     * build height.
     */
    public static SubLevel spawnMeteor(ServerLevel level, final BlockPos center) {
        // Generate just the filled block positions
        List<BlockPos> filled = MeteorGenerator.generate(
            level, center, THRESHOLD, MAX_DISTANCE, META_BALLS
        );

        if (filled.isEmpty()) {
            return null;
        }

        // Compute bounding box from the actual positions
        BoundingBox3i bounds = BoundingBox3i.from(filled);

        // Assemble into a sublevel
        return SubLevelAssemblyHelper.assembleBlocks(level, filled.get(0), filled, bounds);
    }
}
