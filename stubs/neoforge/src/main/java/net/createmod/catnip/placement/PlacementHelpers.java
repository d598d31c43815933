// Stand-in for Catnip (Create's library): the list of registered placement helpers.
package net.createmod.catnip.placement;

import java.util.ArrayList;
import java.util.List;

public class PlacementHelpers {

    private static final List<IPlacementHelper> helpers = new ArrayList<>();

    /** Registers a helper and returns the id to fetch it by. */
    public static synchronized int register(IPlacementHelper helper) {
        helpers.add(helper);
        return helpers.size() - 1;
    }

    public static IPlacementHelper get(int id) {
        return helpers.get(id);
    }
}
