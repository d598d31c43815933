// Stand-in for the older ship-physics core (org.alrolio.core): a server ship in memory: its blocks, pose, velocities and attachments.
package org.alrolio.core.api.ships;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alrolio.core.api.bodies.properties.Kinematics;
import org.alrolio.core.api.ships.properties.ShipPose;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3d;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3i;
import org.joml.Vector3ic;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;
import org.joml.primitives.AABBi;
import org.joml.primitives.AABBic;

/**
 * The blocks themselves stand in the level, inside the ship's claim; the ship keeps their positions for its
 * bounds, mass and inertia. Every block weighs {@link #BLOCK_MASS}. Attachments are kept one per class.
 */
public class LoadedServerShip implements ServerShip {

    public static final double BLOCK_MASS = 1000.0;

    private final long id;
    private final ShipyardClaim claim;
    private final String chunkClaimDimension;
    private ShipPose transform;
    private final Vector3d velocity = new Vector3d();
    private final Vector3d angularVelocity = new Vector3d();
    private boolean isStatic;
    private final Set<Vector3ic> blocks = new LinkedHashSet<>();
    private final Map<Class<?>, Object> attachments = new LinkedHashMap<>();

    public LoadedServerShip(long id, ShipyardClaim claim, String chunkClaimDimension, ShipPose transform) {
        this.id = id;
        this.claim = claim;
        this.chunkClaimDimension = chunkClaimDimension;
        this.transform = transform;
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

    public void setTransform(ShipPose transform) {
        this.transform = transform;
    }

    @Override
    public Vector3dc getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector3dc velocity) {
        this.velocity.set(velocity);
    }

    /** World space, radians per second. */
    public Vector3dc getAngularVelocity() {
        return angularVelocity;
    }

    public void setAngularVelocity(Vector3dc angularVelocity) {
        this.angularVelocity.set(angularVelocity);
    }

    @Override
    public boolean isStatic() {
        return isStatic;
    }

    @Override
    public void setStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }

    @Override
    public Kinematics getKinematics() {
        return new Kinematics(transform);
    }

    /** Ship-space positions of the ship's blocks. */
    public Set<Vector3ic> getBlocks() {
        return Collections.unmodifiableSet(blocks);
    }

    public void addBlock(int x, int y, int z) {
        blocks.add(new Vector3i(x, y, z));
    }

    public void removeBlock(int x, int y, int z) {
        blocks.remove(new Vector3i(x, y, z));
    }

    @Override
    @Nullable
    public AABBic getShipAABB() {
        if (blocks.isEmpty()) {
            return null;
        }
        AABBi box = new AABBi(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (Vector3ic block : blocks) {
            box.union(block.x(), block.y(), block.z()).union(block.x() + 1, block.y() + 1, block.z() + 1);
        }
        return box;
    }

    @Override
    public AABBdc getWorldAABB() {
        return worldBounds(getShipAABB(), transform);
    }

    /** The world box around a ship-space box under a pose; a point at the pose's position without a box. */
    public static AABBdc worldBounds(@Nullable AABBic shipBox, ShipPose transform) {
        Vector3dc position = transform.getPositionInWorld();
        if (shipBox == null) {
            return new AABBd(position, position);
        }
        return new AABBd(shipBox.minX(), shipBox.minY(), shipBox.minZ(), shipBox.maxX(), shipBox.maxY(), shipBox.maxZ())
                .transform(transform.getShipToWorld());
    }

    public double getMass() {
        return blocks.size() * BLOCK_MASS;
    }

    /**
     * In ship space, about the ship's pivot: each block a point mass at its centre, plus its own spin about that
     * centre (m/6 for a unit cube).
     */
    public Matrix3d getMomentOfInertia() {
        double xx = 0.0;
        double yy = 0.0;
        double zz = 0.0;
        double xy = 0.0;
        double xz = 0.0;
        double yz = 0.0;
        Vector3dc pivot = transform.getPivot();
        for (Vector3ic block : blocks) {
            double x = block.x() + 0.5 - pivot.x();
            double y = block.y() + 0.5 - pivot.y();
            double z = block.z() + 0.5 - pivot.z();
            xx += BLOCK_MASS * (y * y + z * z + 1.0 / 6.0);
            yy += BLOCK_MASS * (x * x + z * z + 1.0 / 6.0);
            zz += BLOCK_MASS * (x * x + y * y + 1.0 / 6.0);
            xy -= BLOCK_MASS * x * y;
            xz -= BLOCK_MASS * x * z;
            yz -= BLOCK_MASS * y * z;
        }
        return new Matrix3d(xx, xy, xz, xy, yy, yz, xz, yz, zz);
    }

    /** Replaces the attachment of the same class. */
    public void setAttachment(Object attachment) {
        attachments.put(attachment.getClass(), attachment);
    }

    @Nullable
    public <T> T getAttachment(Class<T> type) {
        return type.cast(attachments.get(type));
    }

    @Nullable
    public <T> T removeAttachment(Class<T> type) {
        return type.cast(attachments.remove(type));
    }

    /** A copy, so a listener may add or remove attachments while the caller walks it. */
    public List<Object> getAttachments() {
        return new ArrayList<>(attachments.values());
    }
}
