// Stand-in for Create: the engineer's goggles, and what counts as wearing them.
package com.simibubi.create.content.equipment.goggles;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;

public class GogglesItem {

    private static final List<Predicate<Player>> IS_WEARING_PREDICATES = new CopyOnWriteArrayList<>();

    /** Another way to count as wearing goggles, e.g. another helmet. */
    public static void addIsWearingPredicate(Predicate<Player> predicate) {
        IS_WEARING_PREDICATES.add(predicate);
    }

    /** Whether the player sees goggle information. */
    public static boolean isWearingGoggles(Player player) {
        return IS_WEARING_PREDICATES.stream().anyMatch(predicate -> predicate.test(player));
    }
}
