// Stand-in for Fabric API: which server players are near a point or can see an entity.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {

    /** How far a player sees entities: the stand-in's view distance of 10 chunks. */
    public static final double TRACKING_RANGE = 160.0;

    private PlayerLookup() {
    }

    public static List<class_3222> around(class_3218 level, class_243 pos, double radius) {
        List<class_3222> near = new ArrayList<>();
        for (class_3222 player : level.method_18456()) {
            if (player.method_19538().method_1025(pos) <= radius * radius) near.add(player);
        }
        return near;
    }

    /** The other players in the entity's level within their view distance of it. */
    public static List<class_3222> tracking(class_1297 entity) {
        List<class_3222> trackers = new ArrayList<>();
        if (!(entity.method_37908() instanceof class_3218 level)) return trackers;
        for (class_3222 player : around(level, entity.method_19538(), TRACKING_RANGE)) {
            if (player != entity) trackers.add(player);
        }
        return trackers;
    }
}
