// Stand-in for the older ship-physics core (org.alrolio.core): the ships a client level knows of.
package org.alrolio.core.api.world;

import org.alrolio.core.api.ships.ClientShip;
import org.alrolio.core.api.ships.LoadedServerShip;

public class ClientShips implements Ships {

    private final LoadedShips<ClientShip> loadedShips = new LoadedShips<>();

    @Override
    public LoadedShips<ClientShip> getLoadedShips() {
        return loadedShips;
    }

    /**
     * Takes the server's ships as they stand after its tick: ships new to the client are added, known ones
     * updated, and ships the server no longer has are dropped. This is the in-process stand-in for the
     * server's ship updates.
     */
    public void sync(ServerShips server) {
        for (ClientShip ship : loadedShips) {
            if (server.getLoadedShips().getById(ship.getId()) == null) {
                loadedShips.remove(ship.getId());
            }
        }
        for (LoadedServerShip ship : server.getLoadedShips()) {
            ClientShip known = loadedShips.getById(ship.getId());
            if (known == null) {
                loadedShips.add(new ClientShip(ship));
            } else {
                known.update(ship);
            }
        }
    }

    /** Poses every ship for a frame drawn partialTick of the way into the current tick. */
    public void updateRenderTransforms(float partialTick) {
        for (ClientShip ship : loadedShips) {
            ship.updateRenderTransform(partialTick);
        }
    }
}
