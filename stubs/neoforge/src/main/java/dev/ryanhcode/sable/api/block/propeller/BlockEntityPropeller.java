// Stand-in for Sable: what a propeller tells the physics step.
package dev.ryanhcode.sable.api.block.propeller;

import net.minecraft.core.Direction;

public interface BlockEntityPropeller {

    /** Thrust acts along this direction (against it when negative). */
    Direction getBlockDirection();

    boolean isActive();

    /** Speed of the air the propeller moves, in m/s. */
    double getAirflow();

    /** Force in N. */
    double getThrust();
}
