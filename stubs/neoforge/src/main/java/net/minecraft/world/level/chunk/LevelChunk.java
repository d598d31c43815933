// Stand-in for Minecraft: direct block access that skips the level's place, remove and neighbour calls.
package net.minecraft.world.level.chunk;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {

    private final Level level;

    public LevelChunk(Level level) {
        this.level = level;
    }

    /** Writes the state without telling any block; returns the state that was there. */
    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        return level.putStateRaw(pos, state);
    }
}
