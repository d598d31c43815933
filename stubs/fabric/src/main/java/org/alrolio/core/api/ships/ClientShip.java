// Stand-in for the older ship-physics core (org.alrolio.core): a client's copy of a ship, with the pose it is drawn at.
package org.alrolio.core.api.ships;

import org.alrolio.core.api.ships.properties.ShipPose;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.primitives.AABBdc;
import org.joml.primitives.AABBi;
import org.joml.primitives.AABBic;

/**
 * Each server tick brings a new pose ({@link #update}); between ticks the ship is drawn at
 * {@link #getRenderTransform()}, set by {@link #updateRenderTransform} from the last two tick poses.
 */
public class ClientShip implements Ship {

    private final long id;
    private final ShipyardClaim claim;
    private final String chunkClaimDimension;
    private ShipPose prevTickTransform;
    private ShipPose transform;
    private ShipPose renderTransform;
    @Nullable
    private AABBic shipAABB;
    private final Vector3d velocity = new Vector3d();
    @Nullable
    private RenderPoseProvider transformProvider;

    public ClientShip(Ship from) {
        this.id = from.getId();
        this.claim = from.getClaim();
        this.chunkClaimDimension = from.getChunkClaimDimension();
        this.transform = from.getTransform();
        this.prevTickTransform = transform;
        this.renderTransform = transform;
        copyState(from);
    }

    /** Takes the ship's state after a server tick; the pose it had so far becomes the previous one. */
    public void update(Ship from) {
        prevTickTransform = transform;
        transform = from.getTransform();
        renderTransform = transform;
        copyState(from);
    }

    private void copyState(Ship from) {
        AABBic box = from.getShipAABB();
        shipAABB = box == null ? null : new AABBi(box);
        velocity.set(from.getVelocity());
    }

    public void updateRenderTransform(float partialTick) {
        ShipPose provided = transformProvider == null ? null
                : transformProvider.provideNextRenderTransform(prevTickTransform, transform, partialTick);
        renderTransform = provided != null ? provided : prevTickTransform.interpolate(transform, partialTick);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public ShipyardClaim getClaim() {
        return claim;
    }

    @Override
    public String getChunkClaimDimension() {
        return chunkClaimDimension;
    }

    @Override
    public ShipPose getTransform() {
        return transform;
    }

    public ShipPose getPrevTickTransform() {
        return prevTickTransform;
    }

    public ShipPose getRenderTransform() {
        return renderTransform;
    }

    @Nullable
    public RenderPoseProvider getTransformProvider() {
        return transformProvider;
    }

    public void setTransformProvider(@Nullable RenderPoseProvider transformProvider) {
        this.transformProvider = transformProvider;
    }

    @Override
    @Nullable
    public AABBic getShipAABB() {
        return shipAABB;
    }

    @Override
    public AABBdc getWorldAABB() {
        return LoadedServerShip.worldBounds(shipAABB, transform);
    }

    /** The world box at the pose the ship is drawn at. */
    public AABBdc getRenderAABB() {
        return LoadedServerShip.worldBounds(shipAABB, renderTransform);
    }

    @Override
    public Vector3dc getVelocity() {
        return velocity;
    }
}
