// Stand-in for Minecraft: a block or fluid tick that comes due at a game time.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public record ScheduledTick(BlockPos pos, Object type, long dueTime) {
}
