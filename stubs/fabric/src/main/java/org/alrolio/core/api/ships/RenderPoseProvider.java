// Stand-in for the older ship-physics core (org.alrolio.core): lets a mod pose a client ship between ticks itself.
package org.alrolio.core.api.ships;

import org.alrolio.core.api.ships.properties.ShipPose;

import org.jetbrains.annotations.Nullable;

public interface RenderPoseProvider {

    /** The pose to draw at partialTick between the two tick poses, or null to leave it to the ship. */
    @Nullable
    ShipPose provideNextRenderTransform(ShipPose prevTickTransform, ShipPose transform, float partialTick);
}
