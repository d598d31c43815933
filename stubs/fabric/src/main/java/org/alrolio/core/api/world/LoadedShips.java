// Stand-in for the older ship-physics core (org.alrolio.core): the ships of a world, by id and by shipyard position.
package org.alrolio.core.api.world;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.alrolio.core.api.ships.Ship;
import org.alrolio.core.api.ships.ShipyardClaim;

import org.jetbrains.annotations.Nullable;

/** Iterates over a copy, so ships may be added or removed while a caller walks them. */
public class LoadedShips<T extends Ship> implements Iterable<T> {

    private final Map<Long, T> ships = new LinkedHashMap<>();

    @Nullable
    public T getById(long id) {
        return ships.get(id);
    }

    /** The ship whose claim holds the block at these coordinates, or null. */
    @Nullable
    public T getByBlock(int blockX, int blockZ) {
        int index = ShipyardClaim.indexAt(blockX, blockZ);
        if (index < 0) {
            return null;
        }
        for (T ship : ships.values()) {
            if (ship.getClaim().getIndex() == index) {
                return ship;
            }
        }
        return null;
    }

    public void add(T ship) {
        ships.put(ship.getId(), ship);
    }

    @Nullable
    public T remove(long id) {
        return ships.remove(id);
    }

    @Override
    public Iterator<T> iterator() {
        return new ArrayList<>(ships.values()).iterator();
    }
}
