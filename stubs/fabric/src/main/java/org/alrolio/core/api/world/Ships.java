// Stand-in for the older ship-physics core (org.alrolio.core): the ships of one level, on server or client.
package org.alrolio.core.api.world;

import org.alrolio.core.api.ships.Ship;

public interface Ships {

    LoadedShips<? extends Ship> getLoadedShips();
}
