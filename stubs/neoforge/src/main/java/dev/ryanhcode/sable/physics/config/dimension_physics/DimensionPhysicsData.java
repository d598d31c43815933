// Stand-in for Sable: the physical properties of a dimension, here only its air pressure.
package dev.ryanhcode.sable.physics.config.dimension_physics;

import net.minecraft.world.level.Level;

import org.joml.Vector3dc;

public final class DimensionPhysicsData {

    /** Height at which the pressure is 1. */
    private static final double SEA_LEVEL = 63.0;
    /** Blocks over which the pressure falls by a factor of e. */
    private static final double SCALE_HEIGHT = 256.0;

    private DimensionPhysicsData() {
    }

    /** Relative air pressure at a world position: 1 at sea level, falling off exponentially with height. */
    public static double getAirPressure(Level level, Vector3dc position) {
        return Math.exp(-(position.y() - SEA_LEVEL) / SCALE_HEIGHT);
    }
}
