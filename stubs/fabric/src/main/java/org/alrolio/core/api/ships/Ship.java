// Stand-in for the older ship-physics core (org.alrolio.core): what every ship, on server or client, tells.
package org.alrolio.core.api.ships;

import org.alrolio.core.api.ships.properties.ShipPose;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4dc;
import org.joml.Vector3dc;
import org.joml.primitives.AABBdc;
import org.joml.primitives.AABBic;

public interface Ship {

    long getId();

    ShipPose getTransform();

    default Matrix4dc getShipToWorld() {
        return getTransform().getShipToWorld();
    }

    /** The blocks' bounds in ship space, max exclusive; null while the ship holds no block. */
    @Nullable
    AABBic getShipAABB();

    /** The ship's bounds in the world; a point at its position while it holds no block. */
    AABBdc getWorldAABB();

    /** World space, blocks per second. */
    Vector3dc getVelocity();

    ShipyardClaim getClaim();

    String getChunkClaimDimension();
}
