// Stand-in for Simulated: level helpers.
package dev.simulated_team.simulated.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class SimLevelUtil {

    private SimLevelUtil() {
    }

    /** Whether the centre and the corners of the square of {@code radius} blocks around pos are loaded. */
    public static boolean isAreaActuallyLoaded(Level level, BlockPos pos, int radius) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (!level.isLoaded(pos.offset(dx * radius, 0, dz * radius))) {
                    return false;
                }
            }
        }
        return true;
    }
}
