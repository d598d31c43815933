// Stand-in for the older ship-physics core (org.alrolio.core): the ships of one server level and their physics.
package org.alrolio.core.api.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.alrolio.core.api.events.CollisionEvent;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.core.api.ships.PhysShip;
import org.alrolio.core.api.ships.ShipPhysicsListener;
import org.alrolio.core.api.ships.ShipyardClaim;
import org.alrolio.core.api.ships.properties.ShipPose;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3ic;

/**
 * Not a physics engine: once per game tick every dynamic ship runs its {@link ShipPhysicsListener} attachments,
 * then the forces they applied and gravity are integrated plainly. A step that would carry a block of the ship
 * into solid terrain is undone, the ship stops, and a {@link CollisionEvent} with the dimension's ground body
 * is posted. Ships do not meet each other.
 */
public class ServerShips implements Ships, PhysLevel {

    public static final double TICK_SECONDS = 0.05;
    /** Blocks per second squared. */
    public static final Vector3dc GRAVITY = new Vector3d(0.0, -10.0, 0.0);
    /** Ships and ground bodies of every level share one id sequence. */
    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final String dimensionId;
    private final SolidBlockTest terrain;
    private final long groundBodyId = NEXT_ID.getAndIncrement();
    private final LoadedShips<LoadedServerShip> loadedShips = new LoadedShips<>();
    private final LoadedShips<LoadedServerShip> shipsToLoad = new LoadedShips<>();
    private final Atmosphere atmosphere = new Atmosphere();
    private final List<Consumer<CollisionEvent>> collisionListeners = new ArrayList<>();
    private int nextClaim;

    public ServerShips(String dimensionId, SolidBlockTest terrain) {
        this.dimensionId = dimensionId;
        this.terrain = terrain;
    }

    @Override
    public LoadedShips<LoadedServerShip> getLoadedShips() {
        return loadedShips;
    }

    /** Loaded ships and those that load on the next tick. */
    @Nullable
    public LoadedServerShip getShipManagingBlock(int blockX, int blockZ) {
        LoadedServerShip ship = loadedShips.getByBlock(blockX, blockZ);
        return ship != null ? ship : shipsToLoad.getByBlock(blockX, blockZ);
    }

    public Map<String, Long> getDimensionToGroundBodyIdImmutable() {
        return Map.of(dimensionId, groundBodyId);
    }

    public Atmosphere getAerodynamicUtils() {
        return atmosphere;
    }

    /**
     * A new empty ship in a claim of its own whose centre column, at the height of blockPos, stands at
     * blockPos in the world. Unless loadNow holds, it joins the loaded ships on the next tick.
     */
    public LoadedServerShip createNewShipAtBlock(Vector3ic blockPos, boolean loadNow, double scaling,
                                                 String dimensionId) {
        ShipyardClaim claim = new ShipyardClaim(nextClaim++);
        Vector3d inShip = new Vector3d(claim.getCenterBlockX() + 0.5, blockPos.y() + 0.5, claim.getCenterBlockZ() + 0.5);
        Vector3d inWorld = new Vector3d(blockPos.x() + 0.5, blockPos.y() + 0.5, blockPos.z() + 0.5);
        ShipPose transform = new ShipPose(inWorld, new Quaterniond(), new Vector3d(scaling), inShip);
        LoadedServerShip ship = new LoadedServerShip(NEXT_ID.getAndIncrement(), claim, dimensionId, transform);
        (loadNow ? loadedShips : shipsToLoad).add(ship);
        return ship;
    }

    /** Forgets the ship; its blocks stay where they are. Returns whether it was there. */
    public boolean deleteShip(long shipId) {
        return loadedShips.remove(shipId) != null | shipsToLoad.remove(shipId) != null;
    }

    public void addCollisionListener(Consumer<CollisionEvent> listener) {
        collisionListeners.add(listener);
    }

    public void tick() {
        for (LoadedServerShip ship : shipsToLoad) {
            shipsToLoad.remove(ship.getId());
            loadedShips.add(ship);
        }
        for (LoadedServerShip ship : loadedShips) {
            if (ship.isStatic() || ship.getBlocks().isEmpty()) {
                ship.setVelocity(new Vector3d());
                ship.setAngularVelocity(new Vector3d());
                continue;
            }
            PhysShip physShip = new PhysShip(ship);
            for (Object attachment : ship.getAttachments()) {
                if (attachment instanceof ShipPhysicsListener listener) {
                    listener.physTick(physShip, this);
                }
            }
            ShipPose before = ship.getTransform();
            physShip.integrate(GRAVITY, TICK_SECONDS);
            if (touchesTerrain(ship)) {
                ship.setTransform(before);
                ship.setVelocity(new Vector3d());
                ship.setAngularVelocity(new Vector3d());
                CollisionEvent event = new CollisionEvent(ship.getChunkClaimDimension(), ship.getId(), groundBodyId);
                for (Consumer<CollisionEvent> listener : List.copyOf(collisionListeners)) {
                    listener.accept(event);
                }
            }
        }
    }

    /** Tests the bottom centre of each block, so a ship comes to rest on the ground rather than half in it. */
    private boolean touchesTerrain(LoadedServerShip ship) {
        Vector3d point = new Vector3d();
        for (Vector3ic block : ship.getBlocks()) {
            ship.getShipToWorld().transformPosition(point.set(block.x() + 0.5, block.y() + 0.5, block.z() + 0.5));
            if (terrain.isSolid((int) Math.floor(point.x), (int) Math.floor(point.y - 0.49), (int) Math.floor(point.z))) {
                return true;
            }
        }
        return false;
    }
}
